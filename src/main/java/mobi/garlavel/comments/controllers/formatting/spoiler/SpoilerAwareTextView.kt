/*
 * A text view that treats taps on spoiler spans specially. onTouchEvent maps a down or up point to
 * a character offset; both are consumed when a spoiler covers that offset, and an up passes the
 * click to every spoiler span in the text unless it hits a mention inside a revealed spoiler,
 * which then gets normal handling. performClick repeats the mapping with the last recorded point
 * and drops clicks that land on a spoiler.
 */
package mobi.garlavel.comments.controllers.formatting.spoiler

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import app.comments.ui.MentionClickableSpan
import spoiler.SpoilerSpan

class SpoilerAwareTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN) {
            // Padding is removed and scroll added to reach layout coordinates, e.g. a tap at x 50
            // with 16 left padding and no scroll maps to 34.
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= totalPaddingLeft
            y -= totalPaddingTop
            x += scrollX
            y += scrollY

            // Raw coordinates are kept for performClick, which repeats the same conversion.
            downX = event.x
            downY = event.y

            // Without a layout the event is not handled at all.
            val layout = layout ?: return false
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val text = text
            // Text that is not spannable is copied so its spans can be queried.
            val s = if (text is Spannable) text else SpannableString(text)
            val spoilers = s.getSpans(off, off, SpoilerSpan::class.java)

            if (spoilers.isNotEmpty()) {
                if (event.action == MotionEvent.ACTION_UP) {
                    val mentionSpans = s.getSpans(off, off, MentionClickableSpan::class.java)
                    if (mentionSpans.isNotEmpty() && spoilers[0].isRevealed()) {
                        return super.onTouchEvent(event)
                    }
                    // Every spoiler gets the click, not only the one under the finger.
                    val allSpoilers = s.getSpans(0, text.length, SpoilerSpan::class.java)
                    for (span in allSpoilers) {
                        span.onClick(this)
                    }
                }
                // Both down and up on a spoiler return true without the base handling.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // A click that lands on a spoiler is consumed here
        val layout = layout
        if (layout == null) {
            return super.performClick()
        }
        val text = text
        if (text !is Spanned) {
            return super.performClick()
        }
        // These are the coordinates of the latest down or up event seen by onTouchEvent.
        var x = downX
        var y = downY
        x -= totalPaddingLeft
        y -= totalPaddingTop
        x += scrollX
        y += scrollY
        val line = layout.getLineForVertical(y.toInt())
        val off = layout.getOffsetForHorizontal(line, x)
        val spoilers = text.getSpans(off, off, SpoilerSpan::class.java)
        if (spoilers.isNotEmpty()) {
            return true
        }
        return super.performClick()
    }
}
