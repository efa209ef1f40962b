package app.privacy.consent

import app.gdpr3.GdprState
import app.privacy.ConsentType
import app.privacy.PrivacyController
import app.privacy.PrivacyState
import io.reactivex.rxjava3.core.Observable as n_2

class PrivacyConsentStateProvider(
    private val privacyController: PrivacyController
) : ConsentStateProvider {
    override fun init() {
        // Writes defaults only for absent TCF keys, so existing values stay unchanged.
        TcfConsentHelper.fillDefaultTcfValues()
    }

    override fun observeConsentState(): n_2<GdprState> {
        return privacyController.observeState()
            .i0 { state ->
                state.consent != null
            }
            .C0(::toConsentState)
            .P()
    }

    private fun toConsentState(state: PrivacyState): GdprState {
        // A null consent maps to false.
        val consent = state.consent ?: false
        val tcfString =
            TcfConsentHelper.getTcfString()
        val isNonIabVendorsAllowed = TcfConsentHelper.isNonIabVendorsAllowed()
        // CCPA flags hold only when the consent type is CCPA; a null flag counts as false.
        val isCcpaApplicable =
            state.consentInfo?.type == ConsentType.CCPA && (state.ccpaApplicable ?: false)
        val isCcpaAccepted = state.consentInfo?.type == ConsentType.CCPA && (state.ccpaAccepted ?: false)
        val isLgpdApplicable = state.lgpdConsent ?: false
        // Add-technology and personalized-ads fields are always left null here.
        return GdprState(
            consent = consent,
            isConsentDataLoaded = true,
            iabTcfString = tcfString,
            addTechnologyUsed = null,
            personalizedAds = null,
            nonIabVendorsAllowed = isNonIabVendorsAllowed,
            isLgpdApplicable = isLgpdApplicable,
            isCcpaAccepted = isCcpaAccepted,
            isCcpaApplicable = isCcpaApplicable,
        )
    }
}
