/*
 * Runs a header-bidding auction over the adapters from getResults, stores every returned bid in
 * BidsStorage and takes the best stored bid as the pending win bid, whose price becomes targeting
 * keywords plus revenue extras. AuctionWaterfallLoader, exposed lazily as garroZaLoader, zips
 * those keywords with the in-house waterfall and passes the built waterfall to the listener.
 * pendingWinBid is the shared state. startAuction sets it, and onBidUsed, onBidDeleted,
 * onBidsReset and detach later return it to storage or remove it. Adapter failures, auction
 * failures and waterfall failures are all turned into empty results before they reach a
 * GarroZaListener.
 */
package ads.bidding3

import android.os.SystemClock
import androidx.collection.arrayMapOf
import app.ads.AdsExecutor
import app.ads.bidding.BiddingLoader
import app.ads.bidding.DataDeletion
import app.waterfall.WaterfallQueue
import ads.analytics2.AdTrackingOptions
import bidding2.NativeBiddingListener
import ads.bidding6.BiddingEventListener
import bids.Bid2
import ads.bids.BidsStorage
import javax.inject.Provider
import ads.pricing.PriceKeywords
import ads.loader.TargetedAdLoaderC
import app.logging.Logger
import ads.nativead.model.AdSourceType
import garroza.GarroZaBuilder
import ads.reporting.ErrorReporter
import rx.DisposableUtil
import ads.waterfall2.WaterfallSource
import bidding.keywords.NativeBrareRoKeywords
import bidding.keywords.NativeKeywords
import com.miteza.base_ad.AdRevenueBidData
import com.miteza.native_ad.NativeAdEventsObserver
import com.miteza.native_ad.waterfall.GarroZaListener
import com.miteza.native_ad.waterfall.GarroZaLoader
import galbetia.NativeBrareRoController
import galbetia.NativeBrareRoLoader as AdCreativeExtractor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Native header bidding controller: runs an auction over the bid adapters and
 * feeds the resulting keywords into the in-house native waterfall.
 */
class NativeBrareRoLoader(
    private val userDataProvider: AdTrackingOptions,
    private val brareRoLogger: BiddingEventListener,
    private val nativeAdSourceType: AdSourceType,
    private val bidsStorage: BidsStorage,
    private val inHouseWaterfallRepository: Provider<WaterfallSource>,
    private val inHouseGarroZaFactory: Provider<GarroZaBuilder>,
    featuresListener: AdCreativeExtractor<Bid2>,
    nativeBrareRoAnalyticsListener: NativeBiddingListener
) : NativeBrareRoController<Bid2>(
    featuresListener,
    nativeBrareRoAnalyticsListener
), BiddingLoader, DataDeletion {

    /**
     * Set only inside the auction's map step; null before the first auction, after a release and
     * after the bid is removed.
     */
    private var pendingWinBid: Bid2? = null

    /**
     * Puts a still valid win bid back into the storage, otherwise removes it.
     */
    private fun releaseWinBid(winBid: Bid2?) {
        // Non-expired bid: inUse is cleared, it is stored again as a one-element list, and the
        // method returns early. Expired bid: it is removed. Null bid: only an empty list is put.
        val winBidListOld = ArrayList<Bid2>()
        winBid?.takeIf { !it.isExpired }
            ?.apply { inUse = false }
            ?.let {
                winBidListOld.add(it)
                bidsStorage.putBids(winBidListOld)
                return
            }
        if (winBid != null) bidsStorage.removeBid(winBid)
        bidsStorage.putBids(winBidListOld)
    }

    /**
     * Unlike releaseWinBid, this never returns the bid to storage, even if it is still valid.
     */
    private fun clearPendingWinBid() {
        pendingWinBid?.let { bidsStorage.removeBid(it) }
        pendingWinBid = null
    }

    /**
     * Example: bids of 1.2 and 0.8 with winner 1.2 give AdRevenueBidData(1.2, 1.2, null), and the
     * keywords come from PriceKeywords for 1.2. Both extras keys hold the same object. The copy
     * via toMutableMap leaves the bid's own extraData unchanged.
     */
    private fun buildWinBidResult(winBid: Bid2, valsaNor: Double?): NativeBrareRoKeywords {
        val adRevenueBidData = AdRevenueBidData(winBid.bidPrice, valsaNor, null)

        val localExtras = winBid.extraData.toMutableMap().apply {
            put("AD_REVENUE_BID_DATA", adRevenueBidData)
            put("AD_REVENUE_BID_DATA_FUN_PUB", adRevenueBidData)
        }
        return NativeBrareRoKeywords(
            keywords = PriceKeywords.keywordsFor(winBid.bidPrice),
            localExtras = localExtras
        )
    }

    fun startAuction(): Observable<NativeKeywords> {
        // Cleared before any branch, so a failed or rejected auction leaves no stale winner.
        pendingWinBid = null
        return when {
            // These two early errors lie outside the onErrorReturn below, so they reach the
            // subscriber as errors. keywordsLoader converts them to empty keywords.
            !isFinished() -> {
                brareRoLogger.onBidEnd()
                Observable.error(IllegalStateException("Header bidding is disabled"))
            }
            getResults().isEmpty() -> {
                brareRoLogger.onBidStart()
                Observable.error(IllegalStateException("There are no adapters"))
            }
            else -> {
                Logger.log("====Native Bidding Auction Started====")
                // toList waits for every adapter stream to end. Each stream already swallows its
                // own errors, so one failing adapter cannot fail the auction.
                Observable
                    .merge(createBidRequests(getResults()))
                    .toList()
                    .map { bids ->
                        Logger.log("Native Bidding Auction Ended, Bids: ${bids.joinToString { it.adapter + "::" + it.bidPrice }}")
                        // Highest price among this auction's bids, or null when no bids arrived.
                        // It is taken before storage picks the winner.
                        val valsaNor = bids.maxByOrNull { it.bidPrice }?.bidPrice
                        bidsStorage.putBids(bids)
                        // The winner comes from storage after the new bids are added, not directly
                        // from the list above.
                        pendingWinBid = bidsStorage.takeBestBid()
                        pendingWinBid?.let { buildWinBidResult(it, valsaNor) }
                            ?: run {
                                // No winner: the price is null, but the auction's maximum price is
                                // still reported when bids existed.
                                val adRevenueBidData = AdRevenueBidData(null, valsaNor, null)
                                NativeBrareRoKeywords(
                                    localExtras = arrayMapOf(
                                        "AD_REVENUE_BID_DATA" to adRevenueBidData,
                                        "AD_REVENUE_BID_DATA_FUN_PUB" to adRevenueBidData
                                    )
                                )
                            }
                    }
                    .map { NativeKeywords(it) }
                    .toObservable()
                    .doOnSubscribe {
                        // Paired with onAuctionFinished in doFinally, which runs on completion,
                        // error or disposal.
                        bidsStorage.onAuctionStarted()
                    }
                    .doOnNext { brareRoLogger.setKeywords(it.winnerKeywordsData.keywords) }
                    .onErrorReturn {
                        // Any failure in the chain is logged, reported and replaced by one empty
                        // keywords value, so subscribers still get a result.
                        brareRoLogger.logFailed(errorMessage = it.message)
                        ErrorReporter.report(it)
                        NativeKeywords(NativeBrareRoKeywords())
                    }
                    .doFinally {
                        bidsStorage.onAuctionFinished()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    private fun createBidRequests(bidAdapters: List<TargetedAdLoaderC<Bid2>>): List<Observable<Bid2>> {
        // Category and timeout are read once per auction and shared by every adapter request.
        val category = userDataProvider.category
        val timeout = userDataProvider.timeoutMs

        Logger.log("Getting keywords: adapters: ${
            bidAdapters.joinToString {
                it::class.java.name
            }
        } ")
        return bidAdapters.map { adapter ->
            val startTimeStamp = SystemClock.uptimeMillis()
            adapter.setPrice(null)
            // getTimeoutMillis bounds the whole collected load. A timeout counts as loaded and
            // detached; any other error is reported as a failure. Both paths end as an empty
            // stream.
            adapter.loadForUserC(category, timeout)
                .subscribeOn(AdsExecutor.executor)
                .toList()
                .doOnSubscribe { brareRoLogger.onAdapterReady(adapter) }
                .timeout(getTimeoutMillis(), TimeUnit.MILLISECONDS)
                .toObservable()
                .doOnNext { notifyBids(adapter, startTimeStamp, it) }
                .flatMap { bids -> Observable.fromIterable(bids) }
                .onErrorResumeNext { error: Throwable ->
                    if (error is TimeoutException) {
                        notifyLoaded(adapter, startTimeStamp)
                        brareRoLogger.onAdapterDetached(adapter)
                    } else {
                        notifyError(adapter, startTimeStamp, error.message)
                        brareRoLogger.logFailed(adapter, error.message)
                    }
                    Observable.empty<Bid2>()
                }
        }
    }

    /**
     * Loads auction keywords together with the in-house waterfall and builds
     * the native waterfall from both.
     */
    private inner class AuctionWaterfallLoader : GarroZaLoader {
        private var loader: GarroZaLoader? = null
        private var disposable: Disposable? = null
        /**
         * A getter, so every access builds a new auction. Its errors, including disabled or
         * no-adapter, become empty keywords so the zip is not failed by them.
         */
        private val keywordsLoader
            get() = startAuction()
                .doOnSubscribe {
                    NativeAdEventsObserver.getInstance().onKeywordsRequested(nativeAdSourceType)
                }
                .onErrorReturn {
                    NativeKeywords(NativeBrareRoKeywords())
                }

        override fun setNextLoader(nextLoader: GarroZaLoader?) {
            loader = nextLoader
        }


        override fun cancel() {
            DisposableUtil.dispose(disposable)
        }

        override fun load(listener: GarroZaListener) {
            // Any earlier in-flight load is disposed first, so at most one load runs per loader
            // instance.
            DisposableUtil.dispose(disposable)
            disposable = Observable.zip(
                keywordsLoader,
                inHouseWaterfallRepository.get().loadWaterfall(),
                inHouseGarroZaFactory.get()::createGarroZa
            )
                .subscribeOn(AdsExecutor.executor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onWaterfall) { error ->
                    Logger.log("Native waterfall load failed: ${error.message}")
                    // Errors from the waterfall repository or createGarroZa arrive here; auction
                    // errors were already absorbed by keywordsLoader.
                    ErrorReporter.report(error)
                    // An empty waterfall still reaches the listener, so its load ends.
                    listener.onWaterfall(WaterfallQueue())
                }
        }

        override fun getNextLoader(): GarroZaLoader? {
            return loader
        }
    }

    /**
     * Built on first access and then reused, so its disposable state persists across loads.
     */
    override val garroZaLoader: GarroZaLoader by lazy {
        AuctionWaterfallLoader()
    }

    override fun onBidUsed(persistentId: Long?) {
        // If the pending bid carries this id, it is removed, marked used and cleared. Otherwise
        // the release below returns it to storage when not expired. Example: id 5 with a pending
        // bid holding id 5 leaves only an empty putBids call.
        persistentId?.let { removeWinBidById(it) }
        releaseWinBid(pendingWinBid)
        pendingWinBid = null
    }

    override fun onBidsReset() {
        // No id check here: a non-expired pending bid always goes back to storage.
        releaseWinBid(pendingWinBid)
        pendingWinBid = null
    }

    override fun onBidDeleted(persistentId: Long?) {
        // Same id matching and release as onBidUsed.
        persistentId?.let { removeWinBidById(it) }
        releaseWinBid(pendingWinBid)
        pendingWinBid = null
    }

    override fun detach() {
        super.detach()
        // Runs after the parent's detach and discards the pending bid instead of returning it.
        clearPendingWinBid()
    }

    private fun removeWinBidById(persistentId: Long) {
        pendingWinBid?.let { bid ->
            if (bid.extraData["miteZaBidPersistentId"] == persistentId) {
                bidsStorage.removeBid(bid)
                bidsStorage.onBidUsed(bid)
                pendingWinBid = null
            }
        }
    }
}
