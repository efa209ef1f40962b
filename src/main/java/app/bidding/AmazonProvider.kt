/*
 * Requests an Amazon display bid for a slot and turns the response into an AmazonKeywordsModel,
 * delivered through an Observable that yields at most one value. loadBid first waits for the
 * Amazon SDK to be set up with the app key. It then subscribes to a cold Observable that builds
 * the ad size, sends the request and hands its emitter to AmazonLoadCallback. The callback calls
 * back into toResult, then either emits one model and completes or fails with an AmazonException.
 */
package app.bidding

import android.content.Context
import android.os.Bundle
import ads.adapters.AmazonAds
import ads.sdkinit.SdkInitManager
import bundle.ext.createBundle
import co.`milavia`.bricks.ads.brarero.providers.AmazonException
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import logging.PrivacyLogger
import model.AdSize as AdSize2
import models.AmazonKeywordsModel

open class AmazonProvider(
    private val appKey: String,
    private val testAdModeEnabled: Boolean,
    private val context: Context,
    private val size: AdSize2
) {

    fun loadBid(slotId: String): Observable<AmazonKeywordsModel> {
        // An empty app key fails at once, without touching the SDK.
        if (appKey.isEmpty()) {
            val result = Observable
                .error<AmazonKeywordsModel>(AmazonException("Invalid appKey"))
            return result
        }
        // Nothing is sent when this is created: the request goes out only when concatMap
        // subscribes after ensureSDK emits, and once more for each further value ensureSDK emits.
        val result = Observable.create<AmazonKeywordsModel> { emitter ->
            AmazonAds.setLoggingEnabled(testAdModeEnabled)
            AmazonAds.createAdRequest(context, createAdSize(slotId))
                .loadAd(AmazonLoadCallback(this, emitter))
        }
        return SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.AMAZON,
            createBundle {
                put("co.`milavia`.bricks.ads.util.init.lazy.AmazonInitializer.APP_KEY", appKey)
            }
        ).concatMap { result }
    }

    /**
     * Open so subclasses can pick another DTBAdSize; the slot id travels inside the size object.
     */
    protected open fun createAdSize(slotId: String): DTBAdSize {
        return when (val adSize = size) {
            is AdSize2.Custom -> DTBAdSize(adSize.width, adSize.height, slotId)
            AdSize2.Interstitial -> DTBAdSize.DTBInterstitialAdSize(slotId)
        }
    }

    private fun toResult(
        response: DTBAdResponse,
        bundle: Bundle
    ): AmazonKeywordsModel {
        // A missing creative id becomes an empty string rather than failing.
        val cridVal = response.crid ?: ""
        return AmazonKeywordsModel(cridVal, response.moPubKeywords, bundle)
    }

    class AmazonLoadCallback(
        private val provider: AmazonProvider,
        private val emitter: ObservableEmitter<AmazonKeywordsModel>
    ) : DTBAdCallback {

        override fun onFailure(amazonError: AdError) {
            emitter.tryOnError(AmazonException(amazonError.code))
        }

        override fun onSuccess(amazonResponse: DTBAdResponse) {
            val response = amazonResponse.renderingBundle
            val result = provider.toResult(amazonResponse, response!!)
            when {
                // Empty keywords count as no fill, so a model without keywords is never emitted.
                result.keywords.isEmpty() ->
                    emitter.tryOnError(AmazonException(AdError.ErrorCode.NO_FILL))
                // If the subscriber is gone, the result is dropped without being logged.
                emitter.isDisposed -> return
                else -> {
                    PrivacyLogger.tag("AmazonKeywords").log("keywords %s\ncreative id %s", result.keywords, result.creativeId)
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            }
        }
    }
}
