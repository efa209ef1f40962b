package app.features.profile

/**
 * What the paid-subscription test configures: which premium features each plan lists (their
 * flags), the paywall's first tab and the store plan ids of each period.
 */
interface SubscriptionState {
    val noAdsFeature: String
    val saveVideosFeature: String
    val appIconFeature: String
    val premiumBadgeFeature: String
    val colorNicknameFeature: String
    val externalLinksFeature: String
    val commentFormattingFeature: String
    val fastLoadingFeature: String
    val defaultTab: String
    val basicPlanIdWeekly: String
    val basicPlanIdMonthly: String
    val basicPlanIdYearly: String
    val plusPlanIdWeekly: String
    val plusPlanIdMonthly: String
    val plusPlanIdYearly: String

    /** Whether the paid-subscription test is on for this user at all. */
    fun isPaidSubscriptionEnabled(): Boolean

    // The plan each feature is listed under, by the names PaidSubscriptionCriterion reads them
    // with; the pairs follow the paywall rows each criterion check shows (PaywallPresenter).
    fun trialUpgradeTariff(): String = noAdsFeature

    fun trialTariff(): String = saveVideosFeature

    fun graceTariff(): String = appIconFeature

    fun offerTariff(): String = premiumBadgeFeature

    fun renewalTariff(): String = colorNicknameFeature

    fun currentPromoTariff(): String = externalLinksFeature

    fun upgradeTariff(): String = commentFormattingFeature

    fun promoTariff(): String = fastLoadingFeature

    /** The paywall's first tab names the plan shown as current. */
    fun currentTariff(): String = defaultTab
}
