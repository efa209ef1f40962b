/*
 * Describes a promo banner for the deeplink project element experiment: its text, deeplink,
 * background and foreground asset links with fit flags, colors and display rules, each read
 * through the inherited parameter helper by key. The banner counts as on for any variant except A.
 */
package app.experiments3

import mobi.garlavel.app.ab.ABExperimentNames
import mobi.garlavel.app.settings.entities.VariantFeature

open class PromoBannerConfig() : VariantFeature(ABExperimentNames.DEEPLINK_PROJECT_ELEMENT) {

    val screenName: String by parameter("screen_name", "")
    val titleText: String by parameter("title", "")
    val descriptionText: String by parameter("description_text", "")
    val btnText: String by parameter("button_text", "")
    val link: String by parameter("deeplink", "")
    val assetLinkBackground: String by parameter("asset_link_background", "")
    /**
     * Both fit flags default to true, unlike the other booleans here, which default to false.
     */
    val isAssetLinkBackgroundFit: Boolean by parameter("is_asset_link_background_fit", true)
    val assetLinkForeground: String by parameter("asset_link_foreground", "")
    val isAssetLinkForegroundFit: Boolean by parameter("is_asset_link_foreground_fit", true)
    /**
     * Despite the is prefix, this is a String that defaults to all rather than a boolean.
     */
    val isActivePaidSubs: String by parameter("is_active_paid_subs", "all")
    val buttonColor: String by parameter("button_color", "")
    val buttonTextColor: String by parameter("button_text_color", "")
    val frequencyRate: Long by parameter("frequency_rate", 10L)
    val containerColor: String by parameter("container_color", "")
    val containerAvailable: Boolean by parameter("container_available", false)
    val titleBgAvailable: Boolean by parameter("title_bg_available", false)
    val titleColor: String by parameter("title_color", "")
    val titleBgColor: String by parameter("title_bg_color", "")

    val isPromoExpEnabled: Boolean
        get() = !isVariantA
}
