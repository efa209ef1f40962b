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
}
