/*
 * Has the same names and tier rule as NativeAdSource, but it is a separate object, so a type check
 * can tell the two apart.
 */
package ads.nativead.model

object NativeAdSourceDefault : AdSourceType("native") {

    override val fallbackName: String? = null
    override val biddingSourceName: String = "native_bidding"

    override fun tierNameFor(initialTierName: String?, adType: ExtraDetails) =
        initialTierName ?: ""

}
