/*
 * A lone click only records its time, and the next click within the window fires the callback.
 * Starting from zero, a first click qualifies only if the device clock is itself below the window.
 */
package app.gesture

import android.os.SystemClock
import android.view.View

/**
 * Calls [onDebouncedClick] when a click follows the previous one within [doubleClickQualificationTime] milliseconds.
 */
abstract class DebouncedClickListener(private val doubleClickQualificationTime: Long = 200) : View.OnClickListener {

    private var lastClickTime: Long = 0

    abstract fun onDebouncedClick(v: View)

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < doubleClickQualificationTime) {
            // Clearing the time means a third quick click starts a new pair instead of firing
            // again.
            lastClickTime = 0
            onDebouncedClick(v)
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
    }

}
