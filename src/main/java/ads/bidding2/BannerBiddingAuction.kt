/*
 * Runs a header-bidding auction for banner ads. Every adapter from the base class is asked for
 * bids in parallel, and failures or timeouts are turned into an empty result. All collected bids
 * are put into BidsStorage, which then hands back the best one. That bid becomes currentBid, and
 * its price is turned into keywords and local extras for the banner request. Storage is told when
 * an auction starts and finishes, and currentBid stays checked out until it is reported closed,
 * expired or consumed, or reset is called.
 */
package ads.bidding2

import android.os.SystemClock
import androidx.collection.ArrayMap
import ads.analytics2.AdTrackingOptions
import ads.bidding6.BiddingEventListener
import bids.Bid2
import ads.bids.BidsStorage
import ads.loader.TargetedAdLoader
import app.logging.Logger
import ads.pricing.PriceKeywords
import app.ads.AdsExecutor
import app.ads.bidding.BrareRoAdsManager
import bidding.keywords.BannerKeywords
import bidding.keywords.BannerKeywordsData
import com.miteza.base_ad.AdRevenueBidData
import com.miteza.impression.MiteZaRevenueData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class BannerBiddingAuction(
    private val userDataProvider: AdTrackingOptions,
    private val logger: BiddingEventListener,
    private val bidsStorage: BidsStorage
) : BrareRoAdsManager<Bid2>() {

    /**
     * Bid taken from storage by the last auction. It is null before any win, after an auction with
     * no winner, and once a matching persistent id has been reported.
     */
    private var currentBid: Bid2? = null

    // Puts the bid back into storage while it is still valid, otherwise removes it
    private fun keepOrRemoveBid(bid: Bid2?) {
        val activeBids: MutableList<Bid2> = ArrayList<Bid2>()
        bid?.takeIf { !it.isExpired }?.let {
            it.inUse = false
            activeBids.add(it)
            // A non-expired bid is marked free and stored again as a one-element list, and the
            // early return skips the removal below.
            bidsStorage.putBids(activeBids)
            return
        }
        bid?.let { bidsStorage.removeBid(it) }
        // For a null bid this still calls putBids, with an empty list.
        bidsStorage.putBids(activeBids)
    }

    private fun clearCurrentBid() {
        currentBid?.let { bidsStorage.removeBid(it) }
        currentBid = null
    }

    private fun buildBidData(bestBid: Bid2, winnerPrice: Double?): BannerKeywordsData {
        val revenueBidData = AdRevenueBidData(bestBid.bidPrice, winnerPrice, null)
        // toMutableMap makes a new map, so the two revenue entries below do not land in the bid's
        // own extras.
        val localExtras: MutableMap<String, Any> = bestBid.extraData.toMutableMap()
        localExtras["AD_REVENUE_BID_DATA"] = revenueBidData
        localExtras["FUN_PUB_REVENUE_DATA"] = MiteZaRevenueData(bestBid.bidPrice, winnerPrice)
        return BannerKeywordsData(
            keywords = PriceKeywords.keywordsFor(bestBid.bidPrice),
            localExtras = localExtras
        )
    }

    private fun clearBids() {
        bidsStorage.onAuctionFinished()
    }

    private fun clearAllBids() {
        bidsStorage.onAuctionStarted()
    }

    override fun onBidClosed() {
        keepOrRemoveBid(currentBid)
        clearCurrentBid()
    }

    override fun onBidExpired(bidId: Long?) {
        // If the id matches currentBid, removeBidByPersistentId nulls it, so the next two calls
        // find no bid and only hand storage an empty list.
        bidId?.let { removeBidByPersistentId(it) }
        keepOrRemoveBid(currentBid)
        clearCurrentBid()
    }

    override fun onBidConsumed(bidId: Long?) {
        // Same order as onBidExpired: a matching id is removed and reported as used before the
        // generic handling.
        bidId?.let { removeBidByPersistentId(it) }
        keepOrRemoveBid(currentBid)
        clearCurrentBid()
    }

    private fun bidLabel(bid: Bid2) = "${bid.adapter}::${bid.bidPrice}"

    private fun selectWinner(bids: List<Bid2>): BannerKeywords {
        Logger.log("Banner Bidding Auction Ended, Bids: ${bids.joinToString(transform = ::bidLabel)}")
        // Highest price among this auction's incoming bids, taken before storage picks the winner.
        // For example, bids of 0.5 and 1.2 give 1.2, and no bids give null.
        val winnerPrice = bids.maxByOrNull(Bid2::bidPrice)?.bidPrice
        bidsStorage.putBids(bids)
        val winnerBid = bidsStorage.takeBestBid()
        currentBid = winnerBid

        // Without a winner, the extras still carry the best seen price with a null bid price, and
        // the keywords keep their default.
        if (winnerBid == null) {
            return BannerKeywords(
                winnerKeywordsData = BannerKeywordsData(
                    localExtras = ArrayMap<String, Any>(2).apply {
                        putAll(
                            arrayOf(
                                Pair(
                                    "AD_REVENUE_BID_DATA",
                                    AdRevenueBidData(null, winnerPrice, null)
                                ),
                                Pair(
                                    "FUN_PUB_REVENUE_DATA",
                                    MiteZaRevenueData()
                                )
                            )
                        )
                    }
                )
            )
        } else {
            return BannerKeywords(buildBidData(winnerBid, winnerPrice))
        }
    }

    private fun adapterName(adapter: TargetedAdLoader<*>): String = adapter.javaClass.name

    private fun logAdapterRequest(adapter: TargetedAdLoader<Bid2>) {
        logger.onAdapterReady(adapter)
    }

    private fun onAdapterBids(adapter: TargetedAdLoader<Bid2>, time: Long, bids: List<Bid2>) {
        recordAdapterBids(adapter, time, bids)
    }

    // A failing adapter only drops out of the auction
    private fun onAdapterError(adapter: TargetedAdLoader<Bid2>, time: Long, throwable: Throwable): Observable<Bid2> {
        // Timeouts come from the per-adapter timeout operator in requestBids and are logged as a
        // detach. Other errors are logged with their message.
        if (throwable is TimeoutException) {
            recordAdapterTimeout(adapter, time)
            logger.onAdapterDetached(adapter)
        } else {
            recordAdapterFailure(adapter, time, throwable.message)
            logger.logFailed(adapter, throwable.message)
        }
        // Completing empty lets the merge in runAuction go on with the other adapters instead of
        // failing the auction.
        return Observable.empty()
    }

    private fun bidsToObservable(bids: List<Bid2>): Observable<Bid2> {
        return Observable.fromIterable(bids)
    }

    private fun requestBids(bidAdapters: List<TargetedAdLoader<Bid2>>): List<Observable<Bid2>> {
        Logger.log("Getting keywords: adapters: ${bidAdapters.joinToString(transform = ::adapterName)} ")
        // Category and timeout are read once per auction and shared by every adapter.
        val category = userDataProvider.category
        val timeout = userDataProvider.timeoutMs
        return bidAdapters.map { adapter ->
            val keywordsTime = SystemClock.uptimeMillis()
            adapter.setPrice(null)
            // toList gathers one adapter's bids so they are recorded in a single call, and the
            // adapterTimeout limit then covers the whole list.
            adapter.loadForUser(category, timeout)
                .subscribeOn(AdsExecutor.executor)
                .toList()
                .doOnSubscribe {
                    logAdapterRequest(adapter)
                }
                .timeout(adapterTimeout, TimeUnit.MILLISECONDS)
                .toObservable()
                .doOnNext { bids ->
                    onAdapterBids(adapter, keywordsTime, bids)
                }
                .flatMap(this::bidsToObservable)
                .onErrorResumeNext { error: Throwable ->
                    onAdapterError(adapter, keywordsTime, error)
                }
        }
    }

    private fun removeBidByPersistentId(bidPersistentId: Long) {
        // Matches only when the extra is a Long equal to the id, since equality on Any compares
        // boxed types. A matching bid is removed, reported as used and dropped from currentBid.
        currentBid
            ?.takeIf { it.extraData["miteZaBidPersistentId"] == bidPersistentId }
            ?.run {
                bidsStorage.removeBid(this)
                bidsStorage.onBidUsed(this)
                currentBid = null
            }
    }

    override fun runAuction(): Observable<BannerKeywords> {
        // Cleared first so that a failed or empty auction never leaves the previous winner in
        // place.
        currentBid = null
        if (!isBrareRoEnabled) {
            logger.onBidEnd()
            return Observable.error(IllegalStateException("Header bidding is disabled"))
        } else if (adapters.isEmpty()) {
            logger.onBidStart()
            return Observable.error(IllegalStateException("There are no adapters"))
        }
        Logger.log("====Banner Bidding Auction Started====")

        // After the two checks above, errors become empty keywords, so subscribers never get an
        // error. setKeywords runs before that fallback, storage gets the finish call on every
        // termination, and results arrive on the main thread.
        return Observable.merge(requestBids(adapters))
            .toList()
            .map(this::selectWinner)
            .toObservable()
            .doOnSubscribe { clearAllBids() }
            .doOnNext { logger.setKeywords(it.winnerKeywordsData.keywords) }
            .onErrorReturn { throwable ->
                logger.logFailed(null, throwable.message)
                app.logging.Logger.logError(throwable)
                BannerKeywords(BannerKeywordsData())
            }
            .doFinally { clearBids() }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun reset() {
        // Releases the checked-out bid before storage is reset.
        clearCurrentBid()
        bidsStorage.reset()
    }
}
