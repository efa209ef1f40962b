/*
 * Reply-count binding that hides the whole replies area for deleted comments and defers to
 * ReplyCountBinder otherwise.
 */
package comments.ui

import javax.inject.Inject
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import comment.view.ReplyCountBinder
import mobi.garlavel.rest.content.Comment

class RepliesBinder @Inject constructor(
    context: Context
) : ReplyCountBinder(context) {

    override fun bindReplies(
        repliesContainer: View,
        repliesImageView: ImageView,
        repliesCounterTextView: TextView,
        comment: Comment
    ) {
        val isDeleted = comment.isDeleted
        // Assigned both ways, so a container hidden for a deleted comment reappears when the same
        // view is bound to a live one.
        repliesContainer.isGone = isDeleted
        if (!isDeleted) super.bindReplies(repliesContainer, repliesImageView, repliesCounterTextView, comment)
    }
}
