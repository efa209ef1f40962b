package maps

import javax.inject.Inject
import app.prefs.AppPreferences

/**
 * The user's choice to be shown on the map: while it is off the app neither sends its location
 * nor offers the map's location features. Off until the user turns it on.
 */
class MapsPrefsCache @Inject constructor(private val prefs: AppPreferences) {

    val isEnabled: Boolean
        get() = prefs.getBoolean2(KEY_MAPS_ENABLED, false)

    fun save(enabled: Boolean) {
        prefs.putBoolean2(KEY_MAPS_ENABLED, enabled)
    }

    private companion object {
        const val KEY_MAPS_ENABLED = "maps.MapsPrefsCache.ENABLED"
    }
}
