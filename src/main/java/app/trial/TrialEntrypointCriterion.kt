/*
 * Decides whether the paid-subscription trial entry point applies, reading the paywall trial
 * experiment value afresh on each call.
 */
package app.trial

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.features.profile.PaidSubscriptionCriterion
import app.lto.LimitedTimeOfferManager

class TrialEntrypointCriterion @Inject constructor(
    private val experimentsHelper: ExperimentSettings,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion,
    private val limitedTimeOfferManager: LimitedTimeOfferManager
) {
    /**
     * Returns the experiment value unchanged unless it is exactly "disabled", in which case it
     * returns null.
     */
    fun getExperimentVariant(): String? = experimentsHelper.paidSubscriptionEntryPointsExperiment.trialOfferOnPaywall
        .takeIf { it != "disabled" }

    /**
     * All three conditions must hold, and evaluation stops at the first false one; for example,
     * when no paid subscription is available, neither the experiment nor the offer manager is
     * consulted. An enabled limited-time offer entry point blocks the trial.
     */
    fun isTrialEligible(): Boolean {
        return paidSubscriptionCriterion.isPaidSubscriptionAvailable()
            && experimentsHelper.paidSubscriptionEntryPointsExperiment.trialOfferOnPaywall != "disabled"
            && !limitedTimeOfferManager.isEntryPointEnabled()
    }
}
