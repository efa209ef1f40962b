package bidding

/**
 * @param metaAppId meta app identifier.
 * @param isRenderInFeedEnabled enables rendering in feed.
 * @param isCustomExpiredCreativesEnabled enables custom expired creatives.
 * @param adVisibilityMinPercentage minimum percentage of the ad
 *                                  view that needs to be visible on the screen.
 */
class MetaAdSettings(
    val metaAppId: String,
    val isRenderInFeedEnabled: Boolean,
    val isCustomExpiredCreativesEnabled: Boolean,
    val adVisibilityMinPercentage: Int
)
