/*
 * Gives ExtendedGestureListener do-nothing defaults so implementers override only the gestures
 * they handle; each Boolean default returns false, reporting the event as not consumed.
 */
package ui.gesture

import android.view.MotionEvent
import app.gesture.ExtendedGestureListener

interface DefaultGestureListener : ExtendedGestureListener {
    override fun onDown(e: MotionEvent): Boolean = false

    override fun onShowPress(e: MotionEvent) {
        //Implement if needed
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean = false

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean =
        false

    override fun onLongPress(e: MotionEvent) {
        //Implement if needed
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean =
        false

    /**
     * Also false, so double-tap follow-up events are ignored unless overridden.
     */
    override fun onDoubleTapEvent(e: MotionEvent) = false
}
