/*
 * Keeps a ViewPager2 ancestor from taking a gesture while the single child inside this host can
 * still scroll along that pager's axis. Each intercepted event looks up every ancestor pager. A
 * down stores startX and startY and blocks interception. Later moves are measured from that stored
 * point, and they allow interception again once the gesture goes across the pager's axis or the
 * child can't scroll any further.
 */
package mobi.garlavel.explore2.ui.fragment.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var touchSlop = 0
    private var startX = 0f
    private var startY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // Scrolling runs against the finger. A deltaX of +30 (finger moving right) gives direction
        // -1, which asks whether the child can scroll back toward its start. Orientation 0 is
        // horizontal and 1 is vertical, as in ViewPager2.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: return false
            1 -> getChild()?.canScrollVertically(direction) ?: return false
            else -> throw IllegalArgumentException("Unknown scroll orientation")
        }
    }

    private fun handleTouchMove(motionEvent: MotionEvent, orientation: Int) {
        val deltaX = motionEvent.x - startX
        val deltaY = motionEvent.y - startY
        val isVpHorizontal = orientation == 0
        // Movement along the pager's own axis is weighted half
        val dx = abs(deltaX) * if (isVpHorizontal) 0.5f else 1.0f
        val dy = abs(deltaY) * if (isVpHorizontal) 1.0f else 0.5f
        if (dx > touchSlop || dy > touchSlop) {
            if (isVpHorizontal == (dy > dx)) {
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                // Along the pager's axis the parent is blocked only while the child can still move
                // that way; at the child's edge the pager gets the gesture.
                if (canChildScroll(orientation, if (isVpHorizontal) deltaX else deltaY)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }

    private fun handleInterceptTouch(ev: MotionEvent) {
        getAncestorViewPagers().forEach {
            val orientation = it.orientation
            // Passing -1 and 1 checks both directions, so pagers whose axis the child can't scroll
            // at all are skipped.
            if (canChildScroll(orientation, -1.0f) ||
                canChildScroll(orientation, 1.0f)
            ) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = ev.x
                        startY = ev.y
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        handleTouchMove(ev, orientation)
                    }
                }
            }
        }
    }

    private fun getAncestorViewPagers(): List<ViewPager2> {
        val viewPagers = mutableListOf<ViewPager2>()
        var parentView: View? = parent as? View
        while (parentView != null) {
            if (parentView is ViewPager2) {
                viewPagers.add(parentView)
            }
            parentView = parentView.parent as? View
        }
        return viewPagers
    }

    private fun getChild(): View? {
        if (childCount != 1) {
            throw IllegalStateException("NestedScrollableHost must have only one child")
        }
        return getChildAt(0)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouch(e)
        return super.onInterceptTouchEvent(e)
    }

    private companion object
}
