/*
 * Runs the action only when more than debounceTimeMillis have passed since the previous run ended.
 * Calls inside that window are dropped, not delayed.
 */
package app.gif

import android.os.SystemClock
import java.util.concurrent.TimeUnit

class Debouncer(private val action: () -> Unit, private val debounceTimeMillis: Long = TimeUnit.SECONDS.toMillis(1)) {
    private var lastRunMillis = 0L
    fun run() = if ((SystemClock.uptimeMillis() - lastRunMillis) > debounceTimeMillis) {
        action()
        lastRunMillis = SystemClock.uptimeMillis()
    } else {
        // do nothing
    }
}
