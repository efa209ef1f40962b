/*
 * Keeps an isNewUser flag in AppPreferences, false when never written.
 */
package ei0

import javax.inject.Inject
import app.prefs.AppPreferences
import app.util2.PropertyDelegates

class NewUserPreferences @Inject constructor(private val prefs: AppPreferences) {
    /**
     * Reads go through getBoolean2 and writes through putBoolean2, wrapped by cacheDelegate.
     */
    var isNewUser: Boolean by PropertyDelegates.cacheDelegate(
        { prefs.getBoolean2(PREF_IS_NEW_USER, false) },
        { value -> prefs.putBoolean2(PREF_IS_NEW_USER, value) }
    )

    private companion object {
        private const val PREF_IS_NEW_USER = "PREF_IS_NEW_USER"
    }
}
