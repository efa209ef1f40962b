/*
 * The plain native source: it has no fallback name, so hasFallbackName is false, and a null tier
 * gives "".
 */
package ads.nativead.model

object NativeAdSource : AdSourceType("native") {

    override val fallbackName: String? = null
    override val biddingSourceName: String = "native_bidding"

    override fun tierNameFor(initialTierName: String?, adType: ExtraDetails) =
        initialTierName ?: ""

}
