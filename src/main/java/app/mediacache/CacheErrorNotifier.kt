/*
 * Reports low cache space to the error tracker. reportError hands NO_SPACE_LEFT to
 * DeviceInfo.runAsync, and the report is then rate-limited. The rate limit compares
 * SystemClock.elapsedRealtime against the last report time and the TTL from CacheSettings.
 */
package app.mediacache

import javax.inject.Inject
import android.content.Context
import android.os.SystemClock
import app.errorreport.ErrorTracker
import app.device.DeviceInfo
import co.briroto.x.R

class CacheErrorNotifier @Inject constructor(private val context: Context) {

    private var lastNotifiedTime: Long = 0

    // Shows the message at most once per settings interval
    private fun showLowSpaceNotification() {

        // Zero marks that no report has been sent yet in this instance.
        val isFirstNotification = lastNotifiedTime == 0L
        if (isFirstNotification || isThrottled()) {

            lastNotifiedTime = SystemClock.elapsedRealtime()

            context
                    .getString(R.string.error_cache_low_space, context.getString(R.string.error_cache_low_space_internal))
                    .let { message -> ErrorTracker.getDataLogger().report(context, message) }
        }
    }

    /**
     * Returns true once more than the TTL has passed since the last report. Example: last report
     * at 100000 ms, now 400001 ms, TTL 300000 ms; 300001 > 300000, so the report is allowed.
     */
    private fun isThrottled(): Boolean {
        return SystemClock.elapsedRealtime() - lastNotifiedTime > CacheSettings.getTtl()
    }

    fun reportError(error: CacheError) {
        when (error) {
            CacheError.NO_SPACE_LEFT -> DeviceInfo.runAsync { notifyLowSpaceAsync() }
            CacheError.UNKNOWN -> Unit
        }
    }

    private fun notifyLowSpaceAsync() {
        showLowSpaceNotification()
    }
}
