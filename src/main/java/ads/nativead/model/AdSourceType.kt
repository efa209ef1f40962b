package ads.nativead.model

/**
 * Being sealed, all subclasses share this package and module, so when checks over them can be
 * exhaustive.
 */
sealed class AdSourceType(val sourceName: String) {
    abstract fun tierNameFor(initialTierName: String?, adType: ExtraDetails): String
    abstract val fallbackName: String?
    abstract val biddingSourceName: String?

    companion object Factory

    /** The Facebook (Meta) native source; its Prebid requests carry the Facebook buyer token. */
    object Facebook : AdSourceType("native_facebook") {
        override val fallbackName: String? = null
        override val biddingSourceName: String = "native_facebook_bidding"

        override fun tierNameFor(initialTierName: String?, adType: ExtraDetails) = initialTierName ?: ""
    }

    /** The earlier Facebook native source, kept apart from [Facebook] by is-checks. */
    object FacebookLegacy : AdSourceType("native_facebook") {
        override val fallbackName: String? = null
        override val biddingSourceName: String = "native_facebook_bidding"

        override fun tierNameFor(initialTierName: String?, adType: ExtraDetails) = initialTierName ?: ""
    }
}
