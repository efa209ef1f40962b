package featuredads

/**
 * The featured feed's banner ads: the gallery shows the real banner only while the feature is on
 * and an ad is there to show.
 */
interface FeaturedAdsDataStore {

    fun isEnabled(): Boolean

    fun isAvailable(): Boolean
}
