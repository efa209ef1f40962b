/*
 * Hands vertical drags back when the content can scroll no further in the drag direction. Touches
 * on a video player child and multi-touch gestures go straight to the normal NestedScrollView
 * handling. The edge checks compare the first child's position with the visible drawing rect. A
 * scratch Rect and location array are reused across calls.
 */
package mobi.garlavel.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import co.briroto.x.R
import scrolling.ScrollingChild

class ContentNestedScrollView(
    context: Context,
    attrs: AttributeSet?
) : NestedScrollView(context, attrs), ScrollingChild {

    private val visibleRect = Rect()
    private val screenLocation = IntArray(2)
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Looked up once on first use. It stays null if no descendant has that id, which turns the
     * player check off.
     */
    private val videoPlayerView: View? by lazy<View?> { findViewById(R.id.tbVideoPlayer) }

    override fun isScrollBlocked(): Boolean = false

    /**
     * up maps to "not yet at bottom" and down to "not yet at top". Both read the first child, so a
     * child must exist.
     */
    override fun canScrollInDirection(dx: Int, dy: Int, up: Boolean): Boolean {
        return if (up) {
            !isViewAtBottom(getChildAt(0))
        } else {
            !isViewAtTop(getChildAt(0))
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) return false

        if (isTouchInVideoPlayer(ev)) {
            return super.dispatchTouchEvent(ev)
        }

        if (ev.pointerCount > 1) {
            return super.dispatchTouchEvent(ev)
        }

        when {
            ev.action == MotionEvent.ACTION_DOWN -> {
                lastTouchX = ev.x
                lastTouchY = ev.y
            }
            ev.action == MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - lastTouchY
                lastTouchX = ev.x
                lastTouchY = ev.y
                // Returning false leaves the event unconsumed. Example: last y 100 and new y 120
                // give dy 20; with the child's top already visible, the move is refused. A zero dy
                // counts as downward.
                if (dy >= 0 && isViewAtTop(getChildAt(0))) return false
                if (dy < 0 && isViewAtBottom(getChildAt(0))) return false
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    private fun isPointInView(x: Int, y: Int, view: View): Boolean {
        view.getLocationOnScreen(screenLocation)
        val viewX = screenLocation[0]
        val viewY = screenLocation[1]
        // Strict comparisons put points on the border outside the view.
        return x > viewX && x < viewX + view.width &&
               y > viewY && y < viewY + view.height
    }

    private fun isTouchInVideoPlayer(ev: MotionEvent): Boolean {
        val player = videoPlayerView
        return player != null &&
               isPointInView(ev.x.toInt(), ev.y.toInt(), player)
    }

    private fun isViewAtBottom(view: View): Boolean {
        getDrawingRect(visibleRect)
        // getDrawingRect includes the scroll offset. Example: scrollY 300, height 800 and
        // paddingBottom 20 give 1080, so a child at y 0 with height 1000 counts as at bottom.
        val screenBottom = visibleRect.bottom - paddingBottom
        return screenBottom >= view.y + view.height
    }

    private fun isViewAtTop(view: View): Boolean {
        getDrawingRect(visibleRect)
        return visibleRect.top + paddingTop <= view.y
    }
}
