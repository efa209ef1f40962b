/*
 * Holds the text, links, images, colour and switches for a cross-promotion interstitial
 * experiment, each read through parameter by key with a hard-coded fallback. isExpEnabled is true
 * for any variant other than A, so callers can gate display on it before reading the values.
 */
package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

class CrossPromotionInterstitialConfig : VariantFeature(
    name = ABExperimentNames.CROSS_PROMOTION_INTERSTITIAL
) {
    val interstitialTitle: String by parameter("interstitial_title", "")
    val interstitialSubtitle: String by parameter(
        "interstitial_subtitle",
        "Keep watching without interruption"
    )
    val interstitialCta1Text: String by parameter("interstitial_cta1_text", "Move now")
    val interstitialCta1Url: String by parameter("interstitial_cta1_url", "")
    val interstitialCta2Text: String by parameter("interstitial_cta2_text", "Not now")
    val interstitialBgAssetUrl: String by parameter("interstitial_bg_asset_url", "")
    val interstitialIconUrl: String by parameter("interstitial_icon_url", "")
    /**
     * Closable falls back to true, while the footer-links switch below falls back to false.
     */
    val interstitialClosable: Boolean by parameter("interstitial_closable", true)
    /**
     * The colour is kept as a hex string, and converting it to a colour value is left to whoever
     * reads it.
     */
    val interstitialTitleAccentColor: String by parameter("interstitial_title_accent_color", "#2563EB")
    val interstitiaFlooterLinksVisible: Boolean by parameter("interstitial_footer_links_visible", false)

    val isExpEnabled: Boolean
        get() = !isVariantA

    companion object
}
