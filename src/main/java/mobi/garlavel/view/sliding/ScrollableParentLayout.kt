package mobi.garlavel.view.sliding

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * The body of a sliding panel laid over the gallery (comments, summary, map users). A touch that
 * no child of the panel takes is passed on to the scroll receiver, the gallery's list behind the
 * panel, so the user can still page the gallery while the panel is open.
 */
class ScrollableParentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var scrollReceiver: View? = null
    private var forwarding = false

    /** Null stops the forwarding (the panel presenter clears it on unbind). */
    fun setScrollReceiver(receiver: View?) {
        scrollReceiver = receiver
        forwarding = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (super.onTouchEvent(event)) return true
        val receiver = scrollReceiver ?: return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN) forwarding = true
        if (!forwarding) return false
        // The receiver sits at another place on screen: the event moves into its coordinates.
        val here = IntArray(2).also { getLocationOnScreen(it) }
        val there = IntArray(2).also { receiver.getLocationOnScreen(it) }
        val copy = MotionEvent.obtain(event)
        copy.offsetLocation((here[0] - there[0]).toFloat(), (here[1] - there[1]).toFloat())
        val handled = receiver.dispatchTouchEvent(copy)
        copy.recycle()
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            forwarding = false
        }
        return handled
    }
}
