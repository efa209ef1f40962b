package forceupdate

import app.prefs.AppPreferences
import javax.inject.Inject

/** Remembers when the forced-update popup was last shown, so it is not shown again too soon. */
class ForceUpdatePrefs @Inject constructor(private val prefs: AppPreferences) {

    var lastShownTime: Long
        get() = prefs.getLong2(KEY_LAST_SHOWN_TIME, 0)
        set(value) = prefs.putLong2(KEY_LAST_SHOWN_TIME, value)

    companion object {
        private const val KEY_LAST_SHOWN_TIME = "pref.force_update_last_shown_time"

        /** A day between two popups. */
        const val SHOW_INTERVAL_MS = 24 * 60 * 60 * 1000L
    }
}
