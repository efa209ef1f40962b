/*
 * Stores the installation id, the secure-id hash and a first-installation flag in AppPreferences,
 * under fixed keys.
 */
package app.installation

import javax.inject.Inject
import app.prefs.AppPreferences

class InstallationRepository @Inject constructor(private val prefs: AppPreferences) {

    /**
     * Missing keys read as an empty string, which InstallationManager treats as no stored value.
     */
    fun getInstallationIdPref(): String = prefs.getString(PREF_INSTALLATION_ID_KEY, "")!!

    fun getSecureInstHash(): String = prefs.getString(PREF_SECURE_INST_KEY, "")!!

    /**
     * Defaults to true, so a fresh install reports a first installation until the flag is cleared.
     */
    fun isFirstInstallation(): Boolean =
        prefs.getBoolean2(FIRST_INSTALLATION_KEY, true)

    fun saveInstallationId(installationId: String) {
        prefs.putString2(PREF_INSTALLATION_ID_KEY, installationId)
    }

    fun setFirstInstallation(isFirstInstallation: Boolean) {
        prefs.putBoolean2(FIRST_INSTALLATION_KEY, isFirstInstallation)
    }

    fun saveSecureInstHash(secureIdInstHash: String) {
        prefs.putString2(PREF_SECURE_INST_KEY, secureIdInstHash)
    }

    private companion object {
        const val PREF_INSTALLATION_ID_KEY = "pref.installation_concatenated_id"
        const val PREF_SECURE_INST_KEY = "pref.security_id_based_inst_hash"
        const val FIRST_INSTALLATION_KEY = "mobi.garlavel.app.installation.Installation.FIRST_INSTALLATION_KEY"
    }
}
