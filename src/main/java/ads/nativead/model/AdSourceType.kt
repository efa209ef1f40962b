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

    /**
     * Marks a source that serves Meta Audience Network ads, whose Prebid bids carry the Facebook
     * buyer id; [FacebookLegacy] is the older integration of the same network. Interfaces, so the
     * placement objects above stay the only subclasses that `when` over this class must cover.
     */
    interface Facebook

    interface FacebookLegacy
}
