/*
 * Declares the new menu with channels experiment under the primary custom type. It reads toggles
 * for trending and recent channels, a trending channel limit, an onboarding video URL and a map
 * card flag, and checks for a variant other than A.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class MenuChannelsExperiment : VariantFeature(
    name = "2024_05_16_new_menu_with_channels_android",
    customType = VariantFeature.primaryCustomType(),
) {

    /**
     * By default trending channels show and recent channels are hidden.
     */
    open val isTrendingChannelsEnabled: Boolean by parameter("show_trending_channels", true)

    open val isRecentChannelsEnabled: Boolean by parameter("show_recent_channels", false)

    open val trendingChannelsLimit: Long by parameter("menu_channels_limit_max", 20L)

    open val onboardingVideoUrl: String by parameter("onboarding_video_url", "")

    /**
     * Reads key "map_in_menu"; the default of true means the property reports the map card as
     * disabled when the key is absent.
     */
    open val isMapCardInMenuDisabled: Boolean by parameter("map_in_menu", true)

    open val isNotVariantA: Boolean
        get() = !isVariantA
}
