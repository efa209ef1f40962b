/*
 * Contract for a bid controller: it loads, clears and restores bids by persistent id, reports them
 * to bid listeners, and exposes banner keywords as an Observable.
 */
package app.ads.bidding

import ads.bidding4.BidListener
import bidding.keywords.BannerKeywords
import io.reactivex.rxjava3.core.Observable

interface BrareRoController {
    fun load(persistentId: Long?)
    fun clear()
    fun restore(persistentId: Long?)
    fun removeBidListener(bannerBrareRoListener: BidListener)
    fun addBidListener(bannerBrareRoListener: BidListener)
    fun keywordsObservable(): Observable<BannerKeywords>
    fun destroy()
}
