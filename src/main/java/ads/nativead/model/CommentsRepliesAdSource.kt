/*
 * The ad source for comment replies: it has the same source and bidding names as the comments
 * source, but its own fallback name.
 */
package ads.nativead.model

object CommentsRepliesAdSource : AdSourceType("native_comments") {

    override val fallbackName: String = "native_replies"
    override val biddingSourceName: String = "native_comments_bidding"

    override fun tierNameFor(initialTierName: String?, adType: ExtraDetails) = when (adType) {
        // For in-house ads, a null or blank tier gives InHouseNativeReplies, so "  " gives
        // InHouseNativeReplies; any other ad type uses the name of adType.
        ExtraDetails.InHouseNative -> initialTierName?.takeIf { it.isNotBlank() } ?: "InHouseNativeReplies"
        else -> adType.name
    }

}
