/*
 * A horizontal scroller that decides early whether a drag belongs to it: on touch down it stops
 * its parent from intercepting, then claims horizontal drags past the touch slop and hands
 * vertical ones back to the parent.
 */
package mobi.garlavel.comments.controllers.formatting

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import kotlin.math.abs

class CommentFormattingHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
            parent.requestDisallowInterceptTouchEvent(true)
            return false
        }
        if (action == MotionEvent.ACTION_MOVE) {
            val deltaX = abs(ev.x - downX)
            val deltaY = abs(ev.y - downY)
            // Example: with a slop of 8, a move of 20 px across and 5 px down is claimed here.
            if (deltaX > touchSlop && deltaX > deltaY) {
                return true
            }
            // Lifting the block lets a vertically scrolling parent take over the rest of the
            // gesture.
            if (deltaY > touchSlop && deltaY > deltaX) {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean = super.onTouchEvent(ev)
}
