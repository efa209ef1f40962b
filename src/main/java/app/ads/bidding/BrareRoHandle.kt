package app.ads.bidding

import ads.bidding4.BidListener
import bidding.keywords.BannerKeywords
import io.reactivex.rxjava3.core.Observable

/**
 * What a banner view holds of the banner header-bidding auction: the bid listeners follow the
 * screen, and the view tells the auction what became of the bid its banner was given — held by a
 * banner that loaded, released by one that failed, or none used.
 */
interface BrareRoHandle {
    fun addListener(listener: BidListener)
    fun removeListener(listener: BidListener)

    /** Runs the auction for the next banner load: the winner's keywords, empty ones when no bid won. */
    fun runAuction(): Observable<BannerKeywords>

    /** A banner carrying the bid with this persistent id loaded: the bid is spent. */
    fun holdBid(bidPersistentId: Long?)

    /** A banner carrying the bid with this persistent id failed: the bid is dropped. */
    fun releaseBid(bidPersistentId: Long?)

    /** The banner shown carries no bid: the auction's winner goes back to the storage. */
    fun clearBid()

    fun reset()
}
