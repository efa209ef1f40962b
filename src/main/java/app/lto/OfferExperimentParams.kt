/*
 * Maps the limited-time offer config, taken once from the experiment settings at construction, to
 * the values the manager reads, under names that differ from the config fields. Each getter
 * re-reads that same config object on every access.
 */
package app.lto

import app.experiments2.ExperimentSettings
import app.experiments3.LimitedTimeOfferConfig
import app.features.profile.PaidSubscriptionCriterion

class OfferExperimentParams(
    private val experimentsHelper: ExperimentSettings,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion
) {
    private val params: LimitedTimeOfferConfig = experimentsHelper.limitedTimeOfferExperiment


    val title: String get() = params.backgroundImgUrl

    val subtitle: String get() = params.buttonTitle

    val buttonText: String get() = params.entryPointText

    /**
     * Passed through as stored, with no unit conversion.
     */
    val timerMillis: Long get() = params.limitedTimeH

    val priceText: String get() = params.offerDescription

    val price: String get() =  params.offerId

    /**
     * The literal text "null" becomes an empty string; legalText below does the same.
     */
    val discountText: String
        get() = if (params.offerStrokeTitle == "null") "" else params.offerStrokeTitle

    val legalText: String
        get() = if (params.offerYellowTitle == "null") "" else params.offerYellowTitle

    val resetDate: String get() = params.showOnStartResetDate

    /**
     * Needs both the experiment flag and paid subscription availability.
     */
    val isEnabled: Boolean get() = params.isExpEnabled() && paidSubscriptionCriterion.isPaidSubscriptionAvailable()

    val isOnStartEnabled: Boolean get() = params.isShowForUnLogin

    val isSubscriptionPrompt: Boolean get() = params.isShowOnStart
}
