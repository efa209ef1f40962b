package timezone

import android.content.Context
import app.jobs2.AppStatusWorkScheduler
import java.util.TimeZone
import javax.inject.Inject

/**
 * Keeps the backend told of the device's time zone (it times notifications to the user's day): at
 * each start the current zone is compared with the last one handed over, and only a change is sent,
 * through the app's status work (which retries on its own).
 */
class TimezoneManager @Inject constructor(
    private val context: Context,
    private val scheduler: AppStatusWorkScheduler,
) {

    fun updateTimezone() {
        val zone = TimeZone.getDefault().id
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_SENT_ZONE, null) == zone) return
        scheduler.updateTimezone(zone)
        prefs.edit().putString(KEY_SENT_ZONE, zone).apply()
    }

    private companion object {
        const val PREFS_NAME = "timezone"
        const val KEY_SENT_ZONE = "sent_zone"
    }
}
