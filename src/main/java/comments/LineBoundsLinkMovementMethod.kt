/*
 * Limits link touch handling on a TextView to points inside the drawn text of the touched line, so
 * taps in the empty space after a short line are not passed on as link touches. All other cases go
 * to LinkMovementMethod. A shared instance is exposed through a lazily created companion property.
 */
package comments

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.graphics.RectF
import android.view.MotionEvent
import android.widget.TextView
import kotlin.Lazy
import lazyinit.LazyFactory

class LineBoundsLinkMovementMethod : LinkMovementMethod() {
    /**
     * Reused for every touch event, so its bounds are overwritten on each call.
     */
    private val lineBounds: RectF = RectF()

    public override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable?,
        event: MotionEvent
    ): Boolean {
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> {
                val x = event.getX()
                val y = event.getY()

                // Converts view coordinates to layout coordinates by subtracting padding and then
                // adding scroll, so they can be compared with the Layout's line geometry.
                val paddedX: Float = x - widget.getTotalPaddingLeft()
                val paddedY: Float = y - widget.getTotalPaddingTop()

                val scrollX: Float = paddedX + widget.getScrollX()
                val scrollY: Float = paddedY + widget.getScrollY()

                val layout = widget.layout
                val line = layout.getLineForVertical(scrollY.toInt())

                lineBounds.left = layout.getLineLeft(line)
                lineBounds.top = layout.getLineTop(line).toFloat()
                // The line's width plus its left edge gives the right edge of its text; for
                // example, left 10 and width 80 give right 90.
                lineBounds.right = layout.getLineWidth(line) + lineBounds.left
                lineBounds.bottom = layout.getLineBottom(line).toFloat()

                // Touches outside the text of the touched line are not handled as link clicks.
                if (!lineBounds.contains(scrollX, scrollY)) {
                    return false
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        private val instanceLazy: Lazy<LineBoundsLinkMovementMethod> = LazyFactory.create {
            createInstance()
        }

        private fun createInstance(): LineBoundsLinkMovementMethod {
            return SingletonHolder.instance
        }

        val instance: LineBoundsLinkMovementMethod
            get() = instanceLazy.value
    }

    private object SingletonHolder {
        val instance: LineBoundsLinkMovementMethod = LineBoundsLinkMovementMethod()
    }
}
