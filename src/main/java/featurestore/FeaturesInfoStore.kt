package featurestore

import adapter.ListItem

/**
 * The features info sheet's store; [premium.features.VelvoNixMapperImpl] turns the paywall state
 * into the [FeaturesContent] it shows.
 */
interface FeaturesInfoStore {

    /**
     * The looped feature list with the index to show first, and the line under it (empty when
     * the source brings none).
     */
    data class FeaturesContent(
        val featureItems: Pair<List<ListItem>, Int>,
        val subTitle: String,
    )
}
