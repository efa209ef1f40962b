/*
 * Supplies the cross-promotion top banner's copy, CTA link, icon, CTA colour and close switch
 * through keyed parameter delegates with fallbacks. Unlike the interstitial config, the enabled
 * check here is a function, and it is true for any variant but A.
 */
package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

class CrossPromotionTopBannerConfig : VariantFeature(
    name = ABExperimentNames.CROSS_PROMOTION_TOP_BANNER
) {
    val topBannerTitle: String by parameter("top_banner_title", "")
    val topBannerSubtitle: String by parameter(
        "top_banner_subtitle",
        "Keep watching without interruption →"
    )
    val topBannerCtaText: String by parameter("top_banner_cta_text", "Open")
    val topBannerCtaUrl: String by parameter("top_banner_cta_url", "")
    val topBannerIconUrl: String by parameter("top_banner_icon_url", "")
    /**
     * Kept as a hex string, like the interstitial accent colour.
     */
    val topBannerCtaColor: String by parameter("top_banner_cta_color", "#FDFFDF")
    val isTopBannerClosable: Boolean by parameter("top_banner_closable", true)

    fun isExpEnabled(): Boolean = !isVariantA

    companion object
}
