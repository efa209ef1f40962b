package consent2

import javax.inject.Inject
import android.annotation.SuppressLint
import app.privacy.PrivacyController
import app.privacy.PrivacyState
import io.reactivex.rxjava3.schedulers.Schedulers
import prefs.store.PreferencesStore

class ConsentHandler @Inject constructor(
    private val privacyController: PrivacyController,
    private val defaultPrefs: PreferencesStore,
) {

    /**
     * Subscribes to privacy consent updates and stores or clears the consent string accordingly.
     */
    @SuppressLint("CheckResult")
    fun observeConsent() {
        // Only states whose LGPD applicability is exactly true pass; null or false emit nothing
        // and leave the stored value as it is. The result is not kept, so the subscription is
        // never disposed here.
        privacyController.getPrivacyState()
            .subscribeOn(Schedulers.io())
            .filter { it.isConsentGranted }
            .map { it.isLgpdConsentAccepted }
            .doOnNext(::handleConsent)
            .subscribe()
    }

    /**
     * Stores the consent string when [isAccepted] is true, clears it otherwise.
     */
    private fun handleConsent(isAccepted: Boolean) {
        // A null accepted counts as not accepted, so the stored string is removed.
        if (isAccepted) {
            storeAcceptedConsent()
        } else {
            clearConsent()
        }
    }

    /**
     * Clears the stored consent once the user rejects privacy terms.
     */
    private fun clearConsent() {
        defaultPrefs.remove2(PRIVACY_STRING_PREF)
    }

    /**
     * Returns true when the LGPD consent is explicitly required ([PrivacyState.isLgpdApplicable]).
     */
    private val PrivacyState.isConsentGranted: Boolean
        get() = isLgpdApplicable == true

    /**
     * Returns true when the user accepted privacy consent.
     */
    private val PrivacyState.isLgpdConsentAccepted: Boolean
        get() = isLgpdAccepted == true

    /**
     * Stores the positive consent string.
     */
    private fun storeAcceptedConsent() {
        defaultPrefs.putString2(PRIVACY_STRING_PREF, POSITIVE_CONSENT_STRING)
    }

    private companion object {
        private const val PRIVACY_STRING_PREF = "IABBRAZILPrivacy_String"
        private const val POSITIVE_CONSENT_STRING = "1YNY"
    }
}
