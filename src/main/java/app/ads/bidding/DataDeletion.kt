package app.ads.bidding

/**
 * What the native placement tells its header-bidding controller about the bid its ad carried, by
 * the bid's persistent id: used (shown), deleted (failed), or none taken up (reset).
 */
interface DataDeletion {
    fun onBidUsed(persistentId: Long?)
    fun onBidsReset()
    fun onBidDeleted(persistentId: Long?)
}
