/*
 * A FrameLayout whose decision to intercept touches can be supplied by a caller lambda, with the
 * standard FrameLayout decision as the fallback.
 */
package mobi.garlavel.explore2.ui.fragment.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Implementation of FrameLayout with overridden onInterceptTouchEvent()
 * to intercept touch events.
 */
class InterceptableFrameLayout : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    var touchInterceptor: ((MotionEvent?) -> Boolean)? = null

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Elvis binds tighter than ||, so a null interceptor counts as false; when the interceptor
        // returns true, super.onInterceptTouchEvent is not called at all.
        return touchInterceptor?.invoke(event) ?: false || super.onInterceptTouchEvent(event)
    }
}
