package gesture

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * Drags a dismissable view (the in-app toast) sideways with the finger. Let go past a third of its
 * width and it is swiped away; short of that, or on a cancel, it springs back. Subclasses decide
 * what a swipe, a tap and a long press do.
 */
open class GestureBaseHandler(private val view: View) {

    private var downRawX = 0f
    private var dragging = false

    open fun onDown(event: MotionEvent): Boolean {
        downRawX = event.rawX
        dragging = false
        view.animate().cancel()
        return true
    }

    /** Moves the view with the finger and fades it the further it goes. */
    open fun onScroll(e1: MotionEvent?, e2: MotionEvent): Boolean {
        val dx = e2.rawX - downRawX
        dragging = true
        view.translationX = dx
        view.alpha = 1f - min(1f, abs(dx) / dismissDistance())
        return true
    }

    open fun onTouchUp(event: MotionEvent) {
        if (!dragging) return
        dragging = false
        if (abs(view.translationX) >= dismissDistance() * DISMISS_FRACTION) {
            onSwipeDismiss()
        } else {
            settle()
        }
    }

    open fun onTouchCancel() {
        dragging = false
        settle()
    }

    /** The view was swiped away; by default it only springs back. */
    open fun onSwipeDismiss() {
        settle()
    }

    open fun onTapDismiss() {
        dismissOnTap()
    }

    /** A long press stops a drag in progress and puts the view back. */
    open fun onLongPress() {
        dragging = false
        settle()
    }

    open fun onSingleTap(event: MotionEvent): Boolean = false

    /** A tap closes the view at once: back in place, then hidden. */
    protected fun dismissOnTap() {
        view.animate().cancel()
        view.translationX = 0f
        view.alpha = 1f
        view.visibility = View.GONE
    }

    fun release() {
        view.animate().cancel()
        dragging = false
    }

    private fun settle() {
        view.animate().translationX(0f).alpha(1f).setDuration(SETTLE_MS).start()
    }

    private fun dismissDistance(): Float = view.width.coerceAtLeast(1).toFloat()

    private companion object {
        const val DISMISS_FRACTION = 1f / 3f
        const val SETTLE_MS = 150L
    }
}
