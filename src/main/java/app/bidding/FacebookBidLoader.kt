/*
 * Produces a single Facebook bid as an Observable. getBid waits for the Facebook SDK and then the
 * Facebook bidding setup, each through SdkInitManager.ensureSDK and chained with concatMap. Only
 * then does it subscribe to a create() block that builds a bidder and requests a bid on
 * AdsExecutor's executor. The bid reaches subscribers through FacebookBidCallback, which emits it
 * and completes or signals an error.
 */
package app.bidding

import android.content.Context
import app.ads.AdsExecutor
import app.logging.Logger
import com.facebook.ads.BidderTokenProvider
import com.facebook.biddingkit.facebook.bidder.FacebookBidder
import com.facebook.biddingkit.gen.BidWithNotification
import com.facebook.biddingkit.gen.FacebookAdBidFormat
import ads.sdkinit.SdkInitManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource

class FacebookBidLoader {

    fun getBid(
            context: Context,
            appId: String,
            placementId: String,
            size: AdSize,
            isTestMode: Boolean
    ): Observable<BidWithNotification> {
        // Nothing runs here until subscription; each subscription logs a new request and builds a
        // fresh bidder.
        val bidObservable = Observable.create<BidWithNotification> { emitter ->
            loadBid(context, appId, placementId, size, isTestMode, emitter)
        }

        // concatMap starts one inner stream per emission, so if ensureSDK emits more than once, a
        // bid is requested each time.
        return SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.FACEBOOK)
                .concatMap { requestBidderConfig() }
                .concatMap { subscribeBidWork(bidObservable) }
    }

    private fun loadBid(context: Context,
                        appId: String,
                        placementId: String,
                        size: AdSize,
                        isTestMode: Boolean,
                        emitter: ObservableEmitter<BidWithNotification>) {
        Logger.logBidRequest()

        // The token is read synchronously on the subscribing thread, which subscribeBidWork moves
        // to AdsExecutor's executor.
        val token = BidderTokenProvider.getBidderToken(context)
        val bidder = FacebookBidder.Builder(appId, placementId, size.toFacebookFormat(), token)
                .setTestMode(isTestMode)
                .buildWithNotifier()

        bidder.retrieveBidWithNotificationCompleted(FacebookBidCallback(emitter))
    }

    private fun requestBidderConfig(): ObservableSource<*> =
            SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.FACEBOOK_BIDDING)

    private fun subscribeBidWork(bidObservable: Observable<BidWithNotification>) =
            bidObservable.subscribeOn(AdsExecutor.executor)

    enum class AdSize {
        AD_SIZE_BANNER,
        AD_SIZE_NATIVE,
        AD_SIZE_INTERSTITIAL,
        AD_SIZE_MREC;

        // Banner maps to the 320x50 format and MREC to the 250-high banner format.
        fun toFacebookFormat(): FacebookAdBidFormat {
            return when(this) {
                AD_SIZE_BANNER -> FacebookAdBidFormat.BANNER_320_50
                AD_SIZE_NATIVE -> FacebookAdBidFormat.NATIVE
                AD_SIZE_INTERSTITIAL -> FacebookAdBidFormat.INTERSTITIAL
                AD_SIZE_MREC -> FacebookAdBidFormat.BANNER_HEIGHT_250
            }
        }
    }

}
