/*
 * Exposes the ad-bidding experiment's settings as typed read-only properties, each delegated to
 * the inherited parameter helper by key with a literal default of matching type.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class AdConfig() : VariantFeature(name = ExperimentKeys.AD_BIDDING) {

    val bidLifetime: Long by parameter("bid_lifetime", 120000L)
    val publisherId: String by parameter("publisher_key", "")
    val apiKey: String by parameter("api_key", "")
    val scaleRate: Double by parameter("scale_rate", 0.060)
    val netPartners: String by parameter("net_partner", "")
    val fbAppId: String by parameter("fb_app_id", "")
    val admobAdUnit: String by parameter("admob_ad_unit", "none")
    val renderInFeed: Boolean by parameter("render_in_feed", false)
    val adVisibilityMinPercentage: Long by parameter("ad_visibility_min_percentage", 25L)
    val customExpiredCreativesEnabled: Boolean by parameter("custom_expired_creatives_enabled", false)

    /**
     * Inverts isVariantA, so only variant A turns this off and every other variant reports the
     * experiment as on.
     */
    val isExpEnabled: Boolean
        get() = !isVariantA

    companion object
}
