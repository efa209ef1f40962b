package mobi.garlavel.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout whose touches others can watch: the banner frame lets the report panel, the ad-tap tracker and
 * the hide button see taps on an ad without wrapping the ad's own view. An intercept listener that answers true
 * keeps the touch from the children.
 */
open class FrameLayoutEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val interceptListeners = LinkedHashSet<View.OnTouchListener>()
    private val touchListeners = LinkedHashSet<View.OnTouchListener>()

    fun addOnInterceptTouchListener(listener: View.OnTouchListener) {
        interceptListeners.add(listener)
    }

    fun removeOnInterceptTouchListener(listener: View.OnTouchListener) {
        interceptListeners.remove(listener)
    }

    fun addOnTouchListener(listener: View.OnTouchListener) {
        touchListeners.add(listener)
    }

    fun removeOnTouchListener(listener: View.OnTouchListener) {
        touchListeners.remove(listener)
    }

    fun addTouchListener(listener: View.OnTouchListener) = addOnTouchListener(listener)

    fun removeTouchListener(listener: View.OnTouchListener) = removeOnTouchListener(listener)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Watchers see every touch that reaches the frame, whether or not a child consumes it.
        touchListeners.toList().forEach { it.onTouch(this, event) }
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var intercept = false
        interceptListeners.toList().forEach { if (it.onTouch(this, event)) intercept = true }
        return intercept || super.onInterceptTouchEvent(event)
    }
}
