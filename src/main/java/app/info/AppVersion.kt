package app.info

import app.prefs.AppPreferences

/**
 * Because isDebugEnabled is always false, all three accessors return the built-in constant. The
 * debug branch would prefer a stored preference and fall back to that constant when it is null.
 * Unlike AnalyticsConfig, the preferences instance is fetched as soon as this object is
 * initialized.
 */
object AppVersion {

    private val prefs: AppPreferences = AppPreferences.getInstance()

    @JvmStatic
    fun getVersionName(): String {
        if (isDebugEnabled) {
            return prefs.getString("mobi.garlavel.app.Prefs.PREF_DEBUG_VERSION_NAME", null) ?: "10.26.21"
        }
        return "10.26.21"
    }

    @JvmStatic
    val appVersion: String
        get() = if (isDebugEnabled) prefs.getString("mobi.garlavel.app.Prefs.PREF_DEBUG_VERSION_NAME", null) ?: "10.26.21" else "10.26.21"

    @JvmStatic
    val platformVersionName: String
        get() = if (isDebugEnabled) prefs.getString("mobi.garlavel.app.Prefs.PREF_DEBUG_PLATFORM_VERSION_NAME", null) ?: "10.26.21" else "10.26.21"

    private val isDebugEnabled: Boolean
        get() = false
}
