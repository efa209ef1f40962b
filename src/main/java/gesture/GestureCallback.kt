package gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A GestureDetector listener for views that can be dismissed by a gesture: besides the detector's
 * own events it answers whether a swipe or a tap dismissed the view. Events a view does not care
 * about are not consumed.
 */
interface GestureCallback : GestureDetector.OnGestureListener {

    fun onSwipeDismiss(): Boolean

    fun onTapDismiss(): Boolean

    override fun onDown(e: MotionEvent): Boolean = false

    override fun onShowPress(e: MotionEvent) = Unit

    override fun onSingleTapUp(e: MotionEvent): Boolean = false

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false

    override fun onLongPress(e: MotionEvent) = Unit

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false
}
