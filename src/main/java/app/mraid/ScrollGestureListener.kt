/*
 * Gesture listener that reports every scroll as handled by returning true, whatever the distances.
 */
package app.mraid

import android.view.GestureDetector
import android.view.MotionEvent

class ScrollGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return true
    }
}
