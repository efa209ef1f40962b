/*
 * The ad source for comment threads: it reports under its source name and uses a separate name for
 * bidding.
 */
package ads.nativead.model

object CommentsAdSource : AdSourceType("native_comments") {

    override val fallbackName: String = "native_comments"
    override val biddingSourceName: String = "native_comments_bidding"

    override fun tierNameFor(initialTierName: String?, adType: ExtraDetails) = when (adType) {
        // For in-house ads, a null or blank tier gives a fixed name, so "" gives
        // InHouseNativeComments; any other ad type uses the name of adType.
        ExtraDetails.InHouseNative -> initialTierName?.takeIf { it.isNotBlank() } ?: "InHouseNativeComments"
        else -> adType.name
    }

}
