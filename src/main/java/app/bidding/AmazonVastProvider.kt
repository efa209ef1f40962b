/*
 * Requests an Amazon video bid sized from AmazonVastSettings and delivers it as an
 * AmazonKeywordsModel through an Observable that yields at most one value. loadVideoBid follows
 * the same path as the display provider: it waits for the Amazon SDK to be set up with the app
 * key, then sends the request on subscription, with AmazonVastLoadCallback holding the emitter. On
 * success the callback flattens the response's custom video params through extractVideoParams and
 * pairs that string with the creative id.
 */
package app.bidding

import android.content.Context
import ads.adapters.AmazonAds
import ads.sdkinit.SdkInitManager
import bidding.AmazonVastSettings
import bundle.ext.createBundle
import co.`milavia`.bricks.ads.brarero.providers.AmazonException
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import models.AmazonKeywordsModel

class AmazonVastProvider(
    private val appKey: String,
    private val context: Context,
    private val testAdModeEnabled: Boolean,
    private val amazonVastHBSettings: AmazonVastSettings,
) {
    fun loadVideoBid(slotId: String): Observable<AmazonKeywordsModel> {
        if (appKey.isEmpty()) {
            return Observable.error(AmazonException("app key is null or empty"))
        }
        val result = Observable.create<AmazonKeywordsModel> { emitter ->
            AmazonAds.setLoggingEnabled(testAdModeEnabled)
            AmazonAds.createAdRequest(context, createVideoSize(slotId))
                .loadAd(AmazonVastLoadCallback(this, emitter))
        }
        return SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.AMAZON,
            createBundle {
                put("co.`milavia`.bricks.ads.util.init.lazy.AmazonInitializer.APP_KEY", appKey)
            }
        ).concatMap { result }
    }

    /**
     * Width and height come from the settings; only the slot id varies per call.
     */
    private fun createVideoSize(slotId: String) =
        DTBAdSize.DTBVideo(amazonVastHBSettings.width, amazonVastHBSettings.height, slotId)

    class AmazonVastLoadCallback (
        private val provider: AmazonVastProvider,
        private val emitter: ObservableEmitter<AmazonKeywordsModel>
    ) : DTBAdCallback {

        override fun onFailure(amazonError: AdError) {
            emitter.tryOnError(AmazonException(amazonError.code))
        }

        override fun onSuccess(amazonResponse: DTBAdResponse) {
            val response = provider.extractVideoParams(amazonResponse)
            val result = AmazonKeywordsModel(amazonResponse.crid ?: "", response)
            when {
                // An empty param string, which includes a response with no params at all, is
                // reported as no fill.
                response.isEmpty() -> emitter.tryOnError(AmazonException(AdError.ErrorCode.NO_FILL))
                emitter.isDisposed -> return
                else -> {
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            }
        }
    }

    // Joins the custom params as "key:value" pairs separated by commas
    private fun extractVideoParams(response: DTBAdResponse) = buildString {
        response.defaultVideoAdsRequestCustomParams.forEach { data ->
            val key = data.key
            val value = data.value
            append("$key:$value,")
        }
    }.run {
        // Drops the trailing comma. For params a=1 and b=2 the builder holds "a:1,b:2,", whose
        // lastIndex is 7, giving "a:1,b:2". With no params lastIndex is -1; it is coerced to 0,
        // which yields an empty string instead of throwing.
        substring(0, this.lastIndex.coerceAtLeast(0))
    }
}
