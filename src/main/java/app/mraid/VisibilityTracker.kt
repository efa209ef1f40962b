/*
 * Polls a view's on-screen visibility every 250 ms on the creating thread's looper, or the main
 * looper if that thread has none, and passes the visible percent to the delegate only when it
 * changes. Each check schedules the next, so polling starts in the constructor and stops once view
 * is null.
 */
package app.mraid

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View

internal class VisibilityTracker(delegate: ExtraInfo, view: View) {

    private val callback: (Int) -> Unit = delegate

    private val handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val checkRunnable: Runnable

    init {
        checkRunnable = Runnable {
            var visiblePercent = 0

            val view = this@VisibilityTracker.view
            val rect = Rect()

            if (view != null && view.visibility == View.VISIBLE && view.getGlobalVisibleRect(rect)) {
                // Long products keep large views from overflowing; 100x50 visible of a 100x200
                // view gives 100 * 5000 / 20000 = 25 percent, and a zero-size view stays at 0.
                val visibleArea = rect.height().toLong() * rect.width()
                val totalArea = view.height.toLong() * view.width
                if (totalArea > 0) {
                    visiblePercent = (100 * visibleArea / totalArea).toInt()
                }
            }

            // The stored value starts at 0, so a view that is never visible produces no callback.
            if (visiblePercent != this@VisibilityTracker.visiblePercent) {
                this@VisibilityTracker.visiblePercent = visiblePercent
                callback(visiblePercent)
            }

            // Reschedules itself until the view is cleared.
            if (this@VisibilityTracker.view != null) {
                scheduleCheck()
            }
        }

        scheduleCheck()
    }

    /**
     * Declared after init but read only when the runnable runs, which is after the constructor
     * finishes.
     */
    internal var view: View? = view
    private var visiblePercent = 0

    fun scheduleCheck() {
        handler.postDelayed(checkRunnable, 250L)
    }
}
