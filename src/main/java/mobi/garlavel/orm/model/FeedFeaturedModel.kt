package mobi.garlavel.orm.model

/**
 * One page of the featured feed with what the user did on it: the page's make-up (response), the
 * request that fetched it and the user's actions (stat), as the "Feed Featured Activity" event
 * sends them.
 */
data class FeedFeaturedModel(
    val responseNumVideos: Int = 0,
    val responseNumItems: Int = 0,
    val responseNumImages: Int = 0,
    val responseMinSmiles: Int = 0,
    val responseMinSmileRate: Float = 0f,
    val responseNumRisk1: Int = 0,
    val responseNumRisk2: Int = 0,
    val responseNumRisk3: Int = 0,
    val responseNumWithUserActions: Int = 0,
    val responseMinViews: Int = 0,
    val requestOffset: Int = 0,
    val requestNumItems: Int = 0,
    val requestTrackingId: String? = null,
    val statViewTime: Long = 0,
    val statViewed: Int = 0,
    val statSmiled: Int = 0,
    val statShared: Int = 0,
    val statSaved: Int = 0,
    val statRepublished: Int = 0,
    val statUnSmiled: Int = 0,
    val statSkippedVid: Int = 0,
    val statSkippedImg: Int = 0
)
