package clicks

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one tap through and drops the taps that follow it within
 * [minIntervalMillis], so a quick double tap on the gallery's title or description opens the item
 * once.
 */
abstract class OnSingleClickListener(private val minIntervalMillis: Long = 500) : View.OnClickListener {

    private var lastClickTime: Long = 0

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < minIntervalMillis) {
            return
        }
        lastClickTime = now
        onSingleClick(v)
    }
}
