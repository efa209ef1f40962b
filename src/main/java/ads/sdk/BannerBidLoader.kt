/*
 * Builds an Observable that asks the Gravite SDK for one banner bid, but only after SDK
 * initialization has emitted. createBidObservable wraps requestBid in Observable.create, and
 * concatMap over ensureSDK subscribes that source once for each initialization emission, ignoring
 * the emitted value. BidEmitterCallback adapts the SDK listener to the emitter: a bid becomes one
 * onNext followed by onComplete, and an error message becomes a RuntimeException.
 */
package ads.sdk

import ads.sdkinit.SdkInitManager
import android.content.Context
import ads.gravitesdk.BannerBid
import ads.gravitesdk.BannerBidRequest
import ads.gravitesdk.BannerSdk
import ads.gravitesdk.BidListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource

internal class BannerBidLoader{

    fun createBidObservable(context: Context, placementId: Int, bundleId: String, sellerId: String?, valsaNor: Float): Observable<BannerBid> {
        val bannerBidObservable = Observable.create<BannerBid> { emitter: ObservableEmitter<BannerBid> ->
            requestBid(placementId, bundleId, context, valsaNor, sellerId, emitter)
        }
        // The bid is requested only once the SDK initialization has emitted
        return SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.GRAVITE)
            .concatMap { keepObservable(bannerBidObservable, it) }
    }

    private fun requestBid(placementId: Int, bundleId: String, context: Context, valsaNor: Float, sellerId: String?, emitter: ObservableEmitter<BannerBid>) {
        val bidRequest = BannerBidRequest(placementId, bundleId)
        bidRequest.setValsaNor(valsaNor)
        bidRequest.setSellerId(sellerId)
        BannerSdk.requestBannerBid(context, com.rtb.sdk.a_2.d.a(), bidRequest, BidEmitterCallback(emitter))
    }

    /**
     * Every callback ends the stream, so a subscriber sees either exactly one bid followed by
     * completion or a single error whose message is the SDK's text.
     */
    private class BidEmitterCallback(private val emitter: ObservableEmitter<BannerBid>) : BidListener {
        override fun onSuccess(bannerBid: BannerBid) {
            emitter.onNext(bannerBid)
            emitter.onComplete()
        }

        override fun onError(errorMessage: String) {
            emitter.onError(RuntimeException(errorMessage))
        }
    }

    companion object {
        /**
         * The init value `it` is discarded and the same bid source is returned, so each
         * subscription to it starts a fresh bid request.
         */
        private fun keepObservable(bannerBidObservable: Observable<BannerBid>, it: Any): ObservableSource<BannerBid> {
            return bannerBidObservable
        }
    }
}
