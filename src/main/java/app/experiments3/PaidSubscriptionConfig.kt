/*
 * Backs the SubscriptionState contract with experiment parameters: eight feature strings, a
 * default tab, and six plan ids covering the basic and plus tiers in weekly, monthly and yearly
 * periods. Each override reads its own key. The feature strings are empty by default, and the plan
 * ids default to fixed ids. isPaidSubscriptionEnabled delegates to isExpEnabled, so the
 * subscription counts as enabled for every variant but A.
 */
package app.experiments3

import app.features.profile.SubscriptionState
import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

class PaidSubscriptionConfig : VariantFeature(ABExperimentNames.PAID_SUBSCRIPTION), SubscriptionState {
    
    override val noAdsFeature: String by parameter("no_ads_feature", "")
    
    override val saveVideosFeature: String by parameter("save_videos_feature", "")
    
    override val appIconFeature: String by parameter("app_icon_feature", "")
    
    override val premiumBadgeFeature: String by parameter("premium_badge_feature", "")
    
    override val colorNicknameFeature: String by parameter("color_nickname_feature", "")
    
    /**
     * Property and key names differ here: externalLinksFeature reads the link_in_bio_feature key.
     */
    override val externalLinksFeature: String by parameter("link_in_bio_feature", "")
    
    /**
     * Its key lacks the _feature suffix that the other feature keys carry.
     */
    override val commentFormattingFeature: String by parameter("comment_formatting", "")
    
    override val fastLoadingFeature: String by parameter("fast_loading_feature", "")
    
    override val defaultTab: String by parameter("default_tab", "plus")
    
    override val basicPlanIdWeekly: String by parameter("basic_plan_id_weekly", "premium-subscription-basic-weekly-v1")
    
    override val basicPlanIdMonthly: String by parameter("basic_plan_id_monthly", "premium-subscription-basic-monthly-v1")
    
    override val basicPlanIdYearly: String by parameter("basic_plan_id_yearly", "premium-subscription-basic-yearly-v1")
    
    override val plusPlanIdWeekly: String by parameter("plus_plan_id_weekly", "premium-subscription-plus-weekly-v1")
    
    override val plusPlanIdMonthly: String by parameter("plus_plan_id_monthly", "premium-subscription-plus-monthly-v1")
    
    override val plusPlanIdYearly: String by parameter("plus_plan_id_yearly", "premium-subscription-plus-yearly-v1")
    
    val isExpEnabled: Boolean
        get() = !isVariantA

    override fun isPaidSubscriptionEnabled(): Boolean = isExpEnabled
}
