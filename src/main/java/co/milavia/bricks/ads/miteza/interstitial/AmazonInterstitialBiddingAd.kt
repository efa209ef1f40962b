/*
 * Loads and shows an Amazon interstitial that won a bid, driven by the base class's suspend load
 * and show calls. loadAdInternal reads keywords, app key and rendering bundle from local extras
 * and returns false on the first one that is missing. It then suspends until the Amazon SDK is
 * ready and the ad's fetch reports back. The listener's callbacks resume that suspended load and
 * publish AdEvents, and isAdReadyToShow combines the loaded flag with the base class's invalidated
 * and shown state.
 */
package co.`milavia`.bricks.ads.miteza.interstitial

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.amazon.device.ads.DTBAdInterstitial
import com.amazon.device.ads.DTBAdInterstitialListener
import com.miteza.interstitial.AdEvent
import com.miteza.interstitial.InterstitialBiddingAd
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.util2.resumeIfActive
import ads.sdkinit.SdkInitManager
import app.logging.SoftAssertions
import app.ads.amazon.AmazonBid
import ads.nativead.model.LazyAdHolder
import bundle.ext.createBundle

@Keep
class AmazonInterstitialBiddingAd : InterstitialBiddingAd() {

    private var ad: DTBAdInterstitial? = null
    /**
     * Set only in onAdLoaded and never reset, so readiness after invalidation comes from ad being
     * null.
     */
    private var isLoaded: Boolean = false

    override fun isAdReadyToShow(): Boolean {
        // A loaded ad stops being ready once an impression fires, because onImpressionFired sets
        // isShowed.
        return ad != null && isLoaded && !isInvalidated && !isShowed
    }

    override suspend fun loadAdInternal(
        context: Context,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ): Boolean {
        // Keywords are checked first, so a failure here returns before idsProvider is assigned.
        val keywords = localExtras["AMAZON_FULL_KEYWORDS"] as? String
        if (keywords.isNullOrEmpty()) {
            SoftAssertions.fail("Amazon Interstitial keywords empty")
            return false
        }
        val revenue = localExtras["AMAZON_REVENUE"] as? Double
        val creativeId = localExtras["AMAZON_CREATIVE_ID"] as? String
        // The bid is built lazily from these values; revenue and creativeId stay null if absent or
        // of another type.
        idsProvider = LazyAdHolder { AmazonBid.create(keywords, revenue, creativeId) }

        val appKey = localExtras["AMAZON_APP_KEY"] as? String
        if (appKey.isNullOrEmpty()) {
            SoftAssertions.fail("Amazon Interstitial app key empty")
            return false
        }

        val renderingBundle = localExtras["AMAZON_RENDERING_BUNDLE"] as? Bundle
        // An empty bundle counts as missing, the same as null.
        if (renderingBundle == null || renderingBundle.isEmpty) {
            SoftAssertions.fail("Amazon Interstitial rendering bundle is null or empty: $renderingBundle")
            return false
        }

        return loadAmazonAd(
            context = context,
            appKey = appKey,
            renderingBundle = renderingBundle
        )
    }

    private suspend fun loadAmazonAd(
        context: Context,
        appKey: String,
        renderingBundle: Bundle
    ): Boolean {
        // Cancelling the caller invalidates the ad, which drops the reference set by loadAd.
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                invalidate()
            }
            // The ad is built only after Amazon SDK init succeeds; an init error resumes the load
            // with false.
            sdkInitDisposable = SdkInitManager.instance.ensureSDK(
                SdkInitManager.AdNetwork.AMAZON,
                createBundle {
                    putString("co.`milavia`.bricks.ads.util.init.lazy.AmazonInitializer.APP_KEY", appKey)
                }
            ).subscribe(
                { loadAd(context, renderingBundle, continuation) },
                { continuation.resumeIfActive(false) }
            )
        }
    }

    private fun loadAd(
        context: Context,
        renderingBundle: Bundle,
        continuation: CancellableContinuation<Boolean>
    ) {
        // The listener is attached at construction, before fetchAd, so no load callback can arrive
        // without it.
        ad = DTBAdInterstitial(
            context,
            object : DTBAdInterstitialListener {
                override fun onAdLoaded(adView: View?) {
                    isLoaded = true
                    // The suspended load is resumed before AdLoaded is published.
                    continuation.resumeIfActive(true)
                    adEvents.value = AdEvent.AdLoaded
                }

                override fun onAdFailed(adView: View?) {
                    continuation.resumeIfActive(false)
                    // The failure event carries no error detail.
                    adEvents.value = AdEvent.AdFailedToLoad(null)
                }

                override fun onImpressionFired(adView: View?) {
                    isShowed = true
                    adEvents.value = AdEvent.AdImpression
                }

                override fun onAdClicked(adView: View?) {
                    adEvents.value = AdEvent.AdClicked
                }

                override fun onAdClosed(adView: View?) {
                    adEvents.value = AdEvent.AdClosed
                }

                override fun onAdOpen(adView: View?) = Unit
                override fun onAdLeftApplication(adView: View?) = Unit
            }
        )

        // The outcome arrives only through the listener above, not from this call.
        ad?.fetchAd(renderingBundle)
    }

    override suspend fun showAd(activity: Activity) {
        // Does nothing once invalidate has set ad to null.
        ad?.show()
    }

    override fun invalidate() {
        // The ad reference is cleared before the base class's own invalidation runs.
        ad = null
        super.invalidate()
    }
}
