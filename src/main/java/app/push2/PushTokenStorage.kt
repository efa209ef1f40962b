/*
 * Caches the registration ID in memory, backed by a preference key. It also keeps a pending token
 * and its source flag in plain fields.
 */
package app.push2

import app.prefs.AppPreferences
import javax.inject.Inject

class PushTokenStorage @Inject constructor(
    private val prefs: AppPreferences
) {
    private var pendingToken: String? = null
    private var pendingFromFcm: Boolean? = null

    @Volatile
    private var registrationId: String? = null

    fun getRegistrationId(): String? {
        // The ID is loaded lazily on first read; if the preference is absent, the field stays null
        // and is read again on the next call.
        if (registrationId == null) {
            registrationId = prefs.getString("pref.push.registration_id", null)
        }
        return registrationId
    }

    fun setPendingToken(pushToken: String, fromFCM: Boolean) {
        pendingToken = pushToken
        pendingFromFcm = fromFCM
    }

    fun saveRegistrationId(pushToken: String) {
        registrationId = pushToken
        prefs.putString2("pref.push.registration_id", pushToken)
    }

    companion object {

    }
}
