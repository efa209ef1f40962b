/*
 * Runs an interstitial header-bidding auction over the bid adapters supplied by the inherited
 * controller and turns the outcome into InterstitialKeywords. runAuction starts one stream per
 * adapter, collects every bid, hands the bids to BidsStorage and keeps the best one in winningBid.
 * The consumed, dismissed and closed callbacks then settle that winner. A bid whose persistent id
 * matches is removed and marked used; otherwise an unexpired winner goes back into storage.
 * WaterfallLoader exposes the auction as a WaterfallSource and builds a waterfall from each
 * auction's keywords.
 */
package ads.bidding3

import javax.inject.Inject
import android.os.SystemClock
import androidx.collection.ArrayMap
import app.ads.AdsExecutor
import rx.DisposableUtil
import ads.reporting.ErrorReporter
import app.logging.Logger
import app.waterfall2.WaterfallListener
import app.waterfall2.WaterfallSource
import bidding2.InterstitialBiddingTracker
import ads.analytics2.AdTrackingOptions
import ads.bidding6.BiddingEventListener
import javax.inject.Named
import ads.bids.BidsStorage
import storage.Bid
import ads.loader.TargetedAdLoaderB
import ads.pricing.PriceKeywords
import ads.waterfall.WaterfallFactory
import bidding.keywords.InterstitialBrareRoKeywords
import bidding.keywords.InterstitialKeywords
import com.miteza.base_ad.AdRevenueBidData
import galbetia.BrareRoResultController
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class InterstitialBidding @Inject constructor(
        private val userDataProvider: AdTrackingOptions,
        @Named("provideInterstitialAdsSource") private val brareRoLogger: BiddingEventListener,
        private val bidsStorage: BidsStorage,
        private val waterfallFactory: dagger.Lazy<WaterfallFactory>,
        featuresListener: BiddingSources,
        brareRoAnalyticsListener: InterstitialBiddingTracker
) : BrareRoResultController<Bid>(featuresListener, brareRoAnalyticsListener) {

    /**
     * Best bid of the latest auction, kept until a lifecycle callback retires it or returns it to
     * storage. It is null when no winner exists or the winner has been settled.
     */
    private var winningBid: Bid? = null

    private val waterfallLazy: Lazy<WaterfallSource> = lazy { createWaterfallLoader() }

    /**
     * A matching id retires the winner first, so the following cacheWinningBid sees null and only
     * stores an empty list. With a null or non-matching id, the winner is returned to storage
     * instead.
     */
    override fun onBidConsumed(persistentId: Long?) {
        if (persistentId != null) {
            clearMatchingBid(persistentId)
        }
        cacheWinningBid(winningBid)
        winningBid = null
    }

    override val waterfall: WaterfallSource get() = waterfallLazy.value

    /**
     * The id is compared with the bid's extraData entry. On a match the bid is removed from
     * storage, reported as used and dropped, so later caching cannot return it.
     */
    private fun clearMatchingBid(persistentId: Long) {
        winningBid
                ?.takeIf { it.extraData["miteZaBidPersistentId"] == persistentId }
                ?.run {
                    bidsStorage.removeBid(this)
                    bidsStorage.onBidUsed(this)

                    winningBid = null
                }
    }

    /**
     * Example: an unexpired winner gets inUse = false, is stored as a one-item list, and the
     * method returns early. An expired winner is removed and an empty list is stored. With null,
     * only the empty list is stored.
     */
    private fun cacheWinningBid(winBid: Bid?) {
        val bids = mutableListOf<Bid>()

        winBid?.takeIf { !it.isExpired }?.let { bid ->
            bid.inUse = false

            bids.add(bid)
            bidsStorage.putBids(bids)

            return
        }

        winBid?.apply {
            bidsStorage.removeBid(this)
        }

        bidsStorage.putBids(bids)
    }

    /**
     * Dismissal never retires the bid; it only returns an unexpired winner to storage.
     */
    override fun onBidDismissed() {
        cacheWinningBid(winningBid)
        winningBid = null
    }

    override fun onBidClosed(persistentId: Long?) {
        if (persistentId != null) {
            clearMatchingBid(persistentId)
        }
        cacheWinningBid(winningBid)
        winningBid = null
    }

    /**
     * Runs the header bidding for interstitials.
     *
     * @returns Observable that will emit the result of the bidding operation in the form of [InterstitialKeywords].
     */
    fun runAuction(): Observable<InterstitialKeywords> {
        // Drops the reference to any earlier winner without passing it back to storage.
        winningBid = null

        // These early errors bypass the pipeline below, so onAuctionStarted, onAuctionFinished and
        // onAuctionError do not run for them. WaterfallLoader turns them into empty keywords.
        if (!isFinished()) {
            brareRoLogger.onBidEnd()
            return Observable.error(IllegalStateException("Header bidding is disabled"))
        }

        if (getResults().isEmpty()) {
            brareRoLogger.onBidStart()
            return Observable.error(IllegalStateException("There are no adapters"))
        }

        Logger.log("====Interstitial Bidding Auction Started====")

        //Split to multiple (for each source)
        val observablesList = fetchBidsFromAdapters(getResults())

        // toList waits until every adapter stream completes. Adapter failures become empty
        // streams, so one adapter cannot fail the merge. Later errors, for example from
        // onAuctionEnded, become empty keywords. doFinally tells storage the auction finished on
        // completion, error or disposal.
        return Observable.merge(observablesList)
                .toList()
                .map(::onAuctionEnded)
                .toObservable()
                .doOnSubscribe(::onAuctionAborted)
                .doOnNext(::logWinningBid)
                .onErrorReturn(::onAuctionError)
                .doFinally(::clearBids)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
    }

    private fun onAuctionAborted(disposable: io.reactivex.rxjava3.disposables.Disposable) {
        bidsStorage.onAuctionStarted()
    }

    /**
     * winningPrice is the top price among this auction's bids, taken before storage is touched:
     * prices 1.2 and 0.8 give 1.2, and an empty list gives null.
     */
    private fun onAuctionEnded(bids: List<Bid>): InterstitialKeywords {
        Logger.log("Interstitial Bidding Auction Ended, Bids: ${bids.joinToString { bidSummary(it) }}")

        val winningPrice = bids.maxByOrNull { it.bidPrice }?.bidPrice

        bidsStorage.putBids(bids)

        // Whatever takeBestBid returns becomes winningBid. When it returns null, the keywords
        // carry no price keywords, only AdRevenueBidData with winningPrice in its second slot
        // under both extras keys.
        return bidsStorage.takeBestBid().also { winningBid = it }?.let { bid ->
            InterstitialKeywords(createWinningResult(bid, winningPrice))
        }

                ?: AdRevenueBidData(null, winningPrice, null).let { bidData ->
                    InterstitialKeywords(
                            InterstitialBrareRoKeywords(localExtras = ArrayMap<String, Any>(2).apply {
                                putAll(arrayOf(
                                        "AD_REVENUE_BID_DATA" to bidData,
                                        "AD_REVENUE_BID_DATA_FUN_PUB" to bidData
                                ))
                            }))
                }
    }

    private fun clearBids() {
        bidsStorage.onAuctionFinished()
    }

    /**
     * The price keywords come from the winner's own price, while maxLastAction carries the
     * auction's top price. toMutableMap makes a new map, so the bid's extraData is left unchanged.
     */
    private fun createWinningResult(bid: Bid, maxLastAction: Double?): InterstitialBrareRoKeywords {
        val price = bid.bidPrice
        val adData = AdRevenueBidData(price, maxLastAction, null)
        val localExtras = bid.extraData.toMutableMap().apply {
            put("AD_REVENUE_BID_DATA", adData)
            put("AD_REVENUE_BID_DATA_FUN_PUB", adData)
        }

        return InterstitialBrareRoKeywords(PriceKeywords.keywordsFor(price), localExtras)
    }

    /**
     * Yields keywords built from default InterstitialBrareRoKeywords, so subscribers receive a
     * value instead of an error.
     */
    private fun onAuctionError(throwable: Throwable): InterstitialKeywords {
        brareRoLogger.logFailed(errorMessage = throwable.message)

        ErrorReporter.report(throwable)

        return InterstitialKeywords(InterstitialBrareRoKeywords())
    }

    private fun bidSummary(bid: Bid): CharSequence = "${bid.adapter}::${bid.bidPrice}"

    /**
     * Each adapter gets its own stream, and its start time feeds the latency passed to the report
     * calls.
     */
    private fun fetchBidsFromAdapters(bidAdapters: List<TargetedAdLoaderB<Bid>>): List<Observable<Bid>> {
        val category = userDataProvider.category
        val timeoutMs = userDataProvider.timeoutMs

        Logger.log("Getting keywords: adapters: ${bidAdapters.joinToString { it.javaClass.name }} ")

        return bidAdapters.map { adapter ->
            val startTime = SystemClock.uptimeMillis()

            adapter.setPrice(null)

            // The timeout from getTimeoutMillis covers the whole collected list, apart from the
            // timeoutMs given to the loader. Bids are reported once as a batch, then emitted one
            // by one.
            adapter.loadForUserB(category, timeoutMs)
                    .subscribeOn(AdsExecutor.executor)
                    .toList()
                    .doOnSubscribe { brareRoLogger.onAdapterReady(adapter) }
                    .timeout(getTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .toObservable()
                    .doOnNext { bids -> reportBids(adapter, startTime, bids) }
                    .flatMap { bids -> Observable.fromIterable<Bid>(bids) }
                    .onErrorResumeNext {
                        // A timeout is reported as loaded and the adapter is detached; any other
                        // error is reported as failed. Both cases end in an empty stream, so the
                        // merged auction keeps running.
                        when (it) {
                            is TimeoutException -> {
                                reportLoaded(adapter, startTime)
                                brareRoLogger.onAdapterDetached(adapter)
                            }
                            else -> {
                                reportError(adapter, startTime, it.message)
                                brareRoLogger.logFailed(adapter, it.message)
                            }
                        }
                        Observable.empty<Bid>()
                    }
        }
    }

    /**
     * Each addListener call disposes the previous subscription and starts a new auction, so only
     * the latest listener receives a waterfall. That listener is called on the main thread.
     */
    inner class WaterfallLoader : WaterfallSource {

        private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null

        override fun addListener(listener: WaterfallListener) {
            DisposableUtil.dispose(disposable)

            // runAuction's early checks and waterfallFactory.get() run here on the calling thread,
            // because the bound reference evaluates its receiver at once.
            createBidStream()
                    .map(waterfallFactory.get()::createWaterfall)
                    .subscribeOn(AdsExecutor.executor)
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(listener::onWaterfall)
                    .let { disposable = it }
        }

        private fun createBidStream(): Observable<InterstitialKeywords> {
            return runAuction().onErrorReturn(::emptyBidResult)
        }

        private fun emptyBidResult(throwable: Throwable): InterstitialKeywords {
            return InterstitialKeywords(InterstitialBrareRoKeywords())
        }
    }

    private fun logWinningBid(keywords: InterstitialKeywords) {
        brareRoLogger.setKeywords(keywords.winnerKeywordsData.keywords)
    }

    private fun createWaterfallLoader() = WaterfallLoader()
}
