/*
 * Shows or hides the counter balloon for new replies on an opened comment, setting its text and
 * animating it in only on the hidden-to-visible transition.
 */
package comments.binding

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.comments.ui.BalloonAnimator
import app.gif.DateFormatter
import views.ViewUtils

class BalloonBinder {
    fun updateBalloon(
        baloonLayout: View,
        baloonCounterTextView: TextView,
        unpdatedRepliesCount: Int,
        isCommentOpened: Boolean
    ) {
        if (!isCommentOpened || unpdatedRepliesCount <= 0) {
            baloonLayout.isVisible = false
        } else {
            // A count of 3 becomes "+ " followed by DateFormatter's formatting of 3.
            val repliesText = String.format("+ %s", DateFormatter.formatCount(unpdatedRepliesCount))
            baloonCounterTextView.text = repliesText
            // Animate only when the balloon appears
            if (!ViewUtils.isVisible(baloonLayout)) {
                baloonLayout.isVisible = true
                BalloonAnimator.animateIn(baloonCounterTextView)
            }
        }
    }
}
