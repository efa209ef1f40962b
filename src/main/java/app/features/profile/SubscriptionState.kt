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
}
