/*
 * Single-method callback that is handed a MotionEvent and returns nothing.
 */
package app.gesture

import android.view.MotionEvent

interface TouchEventListener {

    fun onTouchEvent(event: MotionEvent)

}
