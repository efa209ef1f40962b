package promo2

/**
 * The limited-time offer as its entry points, paywall and start screen ask for it; implemented
 * by [app.lto.LimitedTimeOfferManager] from the running experiment.
 */
interface LtoParams {
    fun getTimerMillis(): Long
    fun isEntryPointEnabled(): Boolean
    fun getLegalText(): String
    fun getTitle(): String
    fun getOfferId(): String
    fun getButtonText(): String
    fun getPriceText(): String
    fun shouldShowOnStart(): Boolean
    fun getDiscountText(): String
    fun getSubtitle(): String
    fun isExperimentEnabled(): Boolean

    /** The offer as the paywall stores keep it in their state. */
    fun toModel(): LtoParamsModel = LtoParamsModel(
        isNeedShowLTOEntrypoint = isEntryPointEnabled(),
        isNeedShowLTOOnStart = shouldShowOnStart(),
        offerId = getOfferId(),
        entryPointText = getButtonText(),
        limitedTimeH = getTimerMillis(),
        isLimitedTimeOfferEnabled = isExperimentEnabled(),
        offerStrokeTitle = getDiscountText(),
        offerYellowTitle = getLegalText(),
        offerDescription = getPriceText(),
        buttonTitle = getSubtitle(),
        backgroundImgUrl = getTitle()
    )
}
