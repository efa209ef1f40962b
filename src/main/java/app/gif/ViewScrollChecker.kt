/*
 * Decides whether a touch at a point, given in the view's own coordinates, lands on something that
 * can scroll along one axis by delta. canScrollAtPoint walks the hierarchy from the topmost child
 * down, translating the point into each child's frame. For CoordinatorLayout children it also asks
 * their ContentBehavior. The first touched child that can scroll decides; otherwise the view
 * itself is tested when checkSelf is set.
 */
package app.gif

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat.SCROLL_AXIS_HORIZONTAL
import androidx.core.view.ViewCompat.SCROLL_AXIS_VERTICAL
import androidx.core.view.get
import app.gallery.GalleryComponent
import mobi.garlavel.view.content.ContentBehavior

object ViewScrollChecker {

    @JvmStatic
    fun View.canScrollAtPoint(checkSelf: Boolean, direction: Int, delta: Int, point: Point): Boolean {
        if (direction != SCROLL_AXIS_HORIZONTAL && direction != SCROLL_AXIS_VERTICAL) {
            return false
        }
        if (visibility != View.VISIBLE) {
            return false
        }
        // A GalleryComponent and everything inside it are reported as not scrollable.
        if (this is GalleryComponent) {
            return false
        }
        if (this is ViewGroup) {
            // Adding the scroll offset moves the point into content coordinates, where child
            // bounds live. For example, point.y 50 with scrollY 200 tests children against y 250.
            val px = point.x + scrollX
            val py = point.y + scrollY
            // Children are checked last to first, so the one drawn on top is asked first.
            for (i in childCount - 1 downTo 0) {
                val child: View = this[i]
                val newPoint = Point(px - child.left, py - child.top)
                if (this is CoordinatorLayout) {
                    // This check uses the untranslated point, and it stops at the first behavior
                    // that can scroll, before the child's own test.
                    if (coordinatorBehaviorCanScroll(
                            coordinatorLayout = this,
                            child = child,
                            direction = direction,
                            delta = delta,
                            point = point
                        )
                    ) {
                        return true
                    }
                }
                // Recursion always uses checkSelf true and runs even for children the point
                // misses. Only the bounds test below decides whether its result counts.
                val canScroll: Boolean = child.canScrollAtPoint(
                    checkSelf = true,
                    direction = direction,
                    delta = delta,
                    point = newPoint
                )
                val touchedChild = px >= child.left && px < child.right && py >= child.top && py < child.bottom
                if (touchedChild && canScroll) {
                    return true
                }
            }
            // Reached when no touched child can scroll.
            return checkSelf && canScrollInDirection(this, direction, delta)
        }

        return (checkSelf && canScrollInDirection(this, direction, delta))
    }

    private fun coordinatorBehaviorCanScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        direction: Int,
        delta: Int,
        point: Point
    ): Boolean {
        if (!coordinatorLayout.isPointInChildBounds(child, point.x, point.y)) {
            return false
        }
        val params = child.layoutParams as CoordinatorLayout.LayoutParams
        // A child without a ContentBehavior falls through to the ordinary child test.
        val behavior: ContentBehavior? = params.behavior as? ContentBehavior
        if (behavior == null) {
            return false
        }
        return when (direction) {
            // Only delta < 0 is passed on, so the behavior never sees the magnitude.
            SCROLL_AXIS_HORIZONTAL -> behavior.canScrollHorizontally(delta < 0)
            SCROLL_AXIS_VERTICAL -> behavior.canScrollVertically(delta < 0)
            else -> throw IllegalStateException("Unknown direction")
        }
    }

    private fun canScrollInDirection(view: View, direction: Int, delta: Int) =
        when (direction) {
            SCROLL_AXIS_HORIZONTAL -> view.canScrollHorizontally(delta)
            SCROLL_AXIS_VERTICAL -> view.canScrollVertically(delta)
            else -> throw IllegalStateException("Unknown direction")
        }
}
