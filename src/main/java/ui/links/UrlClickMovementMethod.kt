/*
 * Lets a TextView report the URL of a tapped link to a callback while keeping LinkMovementMethod's
 * usual touch handling.
 */
package ui.links

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

class UrlClickMovementMethod(
    private val onLinkClicked: (String) -> Unit,
) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Converts the touch point into text layout coordinates by removing padding and adding
            // scroll, then maps it to a line and character offset.
            val offsetX = x - widget.totalPaddingLeft + widget.scrollX
            val offsetY = y - widget.totalPaddingTop + widget.scrollY
            val off: Int = widget.layout.getOffsetForHorizontal(
                widget.layout.getLineForVertical(offsetY), offsetX.toFloat()
            )
            val link: Array<ClickableSpan> =
                buffer.getSpans(off, off, ClickableSpan::class.java)
            // Only the first span at that offset is checked, and only a URLSpan triggers the
            // callback; other ClickableSpans are ignored here.
            val url = link.getOrNull(0) as? URLSpan
            url?.url?.let(onLinkClicked)
        }
        // super runs for every event, including after the callback, so the span's own click
        // handling still happens.
        return super.onTouchEvent(widget, buffer, event)
    }
}
