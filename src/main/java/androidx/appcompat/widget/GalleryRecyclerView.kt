package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The gallery's pager list (the app's own view in this package). The gallery turns its touches
 * off while a panel covers it, and in the short-video scheme keeps a running fling going when a
 * finger lands instead of stopping it as RecyclerView does.
 */
class GalleryRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private var touchesEnabled = true
    private var disallowInterceptStopTouch = false

    fun setEnableTouches(enabled: Boolean) {
        touchesEnabled = enabled
        if (!enabled) stopScroll()
    }

    fun setDisallowInterceptStopTouch(disallow: Boolean) {
        disallowInterceptStopTouch = disallow
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (!touchesEnabled) return false
        // RecyclerView stops a settling scroll on ACTION_DOWN and takes the gesture; here the
        // down goes to the children while the page still settles.
        if (disallowInterceptStopTouch && e.actionMasked == MotionEvent.ACTION_DOWN &&
            scrollState == SCROLL_STATE_SETTLING
        ) {
            return false
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean = touchesEnabled && super.onTouchEvent(e)

    /** Whether [decoration] is added, so that loading decorations are added and removed once. */
    fun hasItemDecoration(decoration: RecyclerView.ItemDecoration): Boolean =
        (0 until itemDecorationCount).any { getItemDecorationAt(it) === decoration }
}
