package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * Sizes of the shared feed view pools, and whether they are warmed up before the feed shows.
 */
class RecyclerPoolAdjustmentParams : FeatureParams("recycler_pool_adjustment") {
    val posterPoolSize: Long by parameter("poster_pool_size", 10L)
    val videoPoolSize: Long by parameter("video_pool_size", 4L)
    val nativePoolSize: Long by parameter("native_pool_size", 4L)
    val warmUpPool: Boolean by parameter("warm_up_pool", false)
}
