/*
 * Turns PrivacyController state into GdprState by combining the controller's flags with TCF values
 * that TcfConsentHelper reads from preferences. init writes default TCF entries.
 * observeConsentState drops states whose consent is still null, maps each remaining state, and
 * suppresses consecutive equal results.
 */
package app.privacy.consent

import javax.inject.Inject
import app.gdpr3.GdprState
import app.privacy.ConsentType
import app.privacy.PrivacyController
import app.privacy.PrivacyState
import io.reactivex.rxjava3.core.Observable

class PrivacyConsentStateProvider @Inject constructor(
    private val privacyController: PrivacyController
) : ConsentStateProvider {
    override fun init() {
        TcfConsentHelper.fillDefaultTcfValues()
    }

    override fun observeConsentState(): Observable<GdprState> {
        return privacyController.getPrivacyState()
            .filter { state ->
                state.consent != null
            }
            .map(::toConsentState)
            .distinctUntilChanged()
    }

    private fun toConsentState(state: PrivacyState): GdprState {
        val consent = state.consent ?: false
        val tcfString =
            TcfConsentHelper.getTcfString()
        val isNonIabVendorsAllowed = TcfConsentHelper.isNonIabVendorsAllowed()
        // The CCPA flags count only when ccpaConsent has type CCPA. For example, type CCPA with
        // isCcpaApplicable null gives false.
        val isCcpaApplicable =
            state.ccpaConsent?.type == ConsentType.CCPA && (state.isCcpaApplicable ?: false)
        val isCcpaAccepted = state.ccpaConsent?.type == ConsentType.CCPA && (state.isCcpaAccepted ?: false)
        val isLgpdAccepted = state.isLgpdAccepted ?: false
        // GDPR applies as the state says; the consent enables targeting. Purpose and vendor
        // consent strings are left null here.
        return GdprState(
            isApplicable = state.isGdprApplicable ?: false,
            isTargetingInGdprEnabled = consent,
            consentString = tcfString,
            purposeConsents = null,
            vendorConsents = null,
            nonTcfConsentAvailable = isNonIabVendorsAllowed,
            isLgpdAccepted = isLgpdAccepted,
            isCcpaAccepted = isCcpaAccepted,
            isCcpaApplicable = isCcpaApplicable,
        )
    }
}
