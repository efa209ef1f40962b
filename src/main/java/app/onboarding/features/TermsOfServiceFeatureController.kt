/*
 * Tagged feature switch that mirrors TermsOfServiceOnboardingCriterion. Its tag is the literal
 * text shown, not a reference to any constant.
 */
package app.onboarding.features

import javax.inject.Inject
import app.onboarding.criteria.TermsOfServiceOnboardingCriterion

class TermsOfServiceFeatureController @Inject constructor(
    private val termsOfServiceOnboardingCriterion: TermsOfServiceOnboardingCriterion,
) : FeatureController.TaggedFeatureController {

    override val tag = "mobi.garlavel.onboarding.terms.TermsOfUseOnboardingFragment.TAG"

    override fun isEnabled(): Boolean {
        return termsOfServiceOnboardingCriterion.isMet()
    }
}
