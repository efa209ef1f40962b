package app.privacy

import app.prefs.AppPreferences
import com.google.gson.reflect.TypeToken

/**
 * Keeps the last PrivacyState in the app's preferences, so the consent flags are known at the
 * next start before the backend answers.
 */
class PrivacyPrefsCache(private val prefs: AppPreferences) {

    fun saveState(state: PrivacyState) {
        prefs.putObject(KEY_STATE, state)
    }

    /** The saved state, or an all-null one when none was saved. */
    fun getState(): PrivacyState =
        prefs.getObjectByType(KEY_STATE, object : TypeToken<PrivacyState?>() {}) ?: PrivacyState(null, null, null, null)

    private companion object {
        const val KEY_STATE = "app.privacy.PrivacyPrefsCache.STATE"
    }
}
