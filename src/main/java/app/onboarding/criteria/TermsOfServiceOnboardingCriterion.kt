package app.onboarding.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings

/** Whether onboarding shows the terms of service step: the terms-of-use experiment in variant B. */
class TermsOfServiceOnboardingCriterion @Inject constructor(private val experimentSettings: ExperimentSettings) {
    fun isMet(): Boolean = experimentSettings.termsOfServiceOnboarding.isVariantBEnabled
}
