/*
 * Reads the privacy state on the io scheduler and, only when CCPA applies, stores a fixed
 * IABUSPrivacy_String preference if CCPA was accepted or removes it otherwise. States where CCPA
 * does not apply are filtered out, so the preference stays as it was.
 */
package privacy.consent

import javax.inject.Inject
import prefs.store.PreferencesStore
import app.privacy.ConsentType
import app.privacy.PrivacyController
import app.privacy.PrivacyState

class ConsentPresenter @Inject constructor(
    private val privacyController: PrivacyController,
    private val defaultPrefs: PreferencesStore
) {

    fun start() {
        privacyController.getPrivacyState()
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .filter { it.isCcpaApplicable() }
            .map { it.isAccepted() }
            .doOnNext { handleConsent(it) }
            .subscribe()
    }

    private fun handleConsent(isAccepted: Boolean) {
        when (isAccepted) {
            true -> acceptConsent()
            else -> rejectConsent()
        }
    }

    private fun rejectConsent() {
        defaultPrefs.remove2("IABUSPrivacy_String")
    }

    private fun acceptConsent() {
        // Writes the fixed value "1YNY" under the same key that rejection removes.
        defaultPrefs.putString2("IABUSPrivacy_String", "1YNY")
    }

    /**
     * Both checks must hold: the consent type is CCPA and the applicable flag is exactly true, so
     * a null flag counts as not applicable.
     */
    private fun PrivacyState.isCcpaApplicable(): Boolean =
        hasCcpaApplicable() && ApplicabilityChecker.isApplicable(isCcpaApplicable)

    private fun PrivacyState.hasCcpaApplicable() = ccpaConsent?.type == ConsentType.CCPA

    private fun PrivacyState.isAccepted(): Boolean = isCcpaAccepted == true
}
