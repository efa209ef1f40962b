package privacy.consent

import prefs.store.PreferencesStore
import app.privacy.ConsentType
import app.privacy.PrivacyController
import app.privacy.PrivacyState

class ConsentPresenter(
    private val privacyController: PrivacyController,
    private val defaultPrefs: PreferencesStore
) {

    fun start() {
        privacyController.observePrivacyState()
            .o1(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .i0 { it.isCcpaApplicable() }
            .C0 { it.isAccepted() }
            .b0 { handleConsent(it) }
            .i1()
    }

    private fun handleConsent(isAccepted: Boolean) {
        when (isAccepted) {
            true -> acceptConsent()
            else -> rejectConsent()
        }
    }

    private fun rejectConsent() {
        // Rejection removes the key instead of storing a different value.
        defaultPrefs.remove2("IABUSPrivacy_String")
    }

    private fun acceptConsent() {
        defaultPrefs.putString2("IABUSPrivacy_String", "1YNY")
    }

    /**
     * True only for CCPA consent whose applicable flag is exactly true; a null flag counts as not
     * applicable.
     */
    private fun PrivacyState.isCcpaApplicable(): Boolean =
        hasCcpaApplicable() && ApplicabilityChecker.isApplicable(applicable)

    private fun PrivacyState.hasCcpaApplicable() = consentInfo?.consentType == ConsentType.CCPA

    /**
     * A null accepted value is handled as a rejection.
     */
    private fun PrivacyState.isAccepted(): Boolean = accepted == true
}
