package app.lto

import app.experiments2.ExperimentSettings
import app.experiments3.LimitedTimeOfferConfig
import app.features.profile.PaidSubscriptionCriterion

class OfferExperimentParams(
    private val experimentsHelper: ExperimentSettings,
    private val paidSubscriptionCriterion: PaidSubscriptionCriterion
) {
    /**
     * The config object is fetched once at construction and every getter below reads from that
     * same instance.
     */
    private val params: LimitedTimeOfferConfig = experimentsHelper.getLimitedTimeOfferExperiment2()


    val title: String get() = params.getBackgroundImgUrl2()

    val subtitle: String get() = params.getButtonTitle2()

    val buttonText: String get() = params.getEntryPointText2()

    val timerMillis: Long get() = params.getLimitedTimeH2()

    val priceText: String get() = params.getOfferDescription2()

    val price: String get() =  params.getOfferId2()

    /**
     * The config can hold the literal text "null"; it becomes an empty string so it is never shown
     * as text.
     */
    val discountText: String
        get() = if (params.getOldPrice() == "null") "" else params.getOldPrice()

    val legalText: String
        get() = if (params.getNewPrice() == "null") "" else params.getNewPrice()

    val resetDate: String get() = params.getShowOnStartResetDate2()

    /**
     * True only when the experiment flag is on and a paid subscription is available.
     */
    val isEnabled: Boolean get() = params.isExpEnabled() && paidSubscriptionCriterion.isPaidSubscriptionAvailable

    val isOnStartEnabled: Boolean get() = params.isShowForUnLogin2

    val isSubscriptionPrompt: Boolean get() = params.isShowOnStart2
}
