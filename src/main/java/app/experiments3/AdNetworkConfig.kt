/*
 * Declares the ad network experiment's tunable values, each delegated to parameter under a string
 * key with a typed fallback. It also has a flag that is true for every variant except A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AdNetworkConfig : VariantFeature(
    name = ExperimentKeys.AD_NETWORK,
) {
    val bidLifetime: Long by parameter("bid_lifetime", 120_000L)
    val publisherId: String by parameter("publisher_key", "")
    val apiKey: String by parameter("api_key", "")
    val scaleRate: Double by parameter("scale_rate", 0.06)
    val netPartners: String by parameter("net_partner", "")
    /**
     * Unlike the empty-string fallbacks above, these two ids fall back to the literal text none.
     */
    val vungleAppId: String by parameter("vungle_app_id", "none")
    val admobAdUnit: String by parameter("admob_ad_unit", "none")

    val isExpEnabled: Boolean
        get() = !isVariantA

    companion object
}
