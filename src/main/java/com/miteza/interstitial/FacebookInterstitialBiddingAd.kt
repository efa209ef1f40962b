/*
 * Loads and shows a Facebook ads SDK interstitial from a bid that has already been won.
 * loadAdInternal takes the bid from the local extras, waits on the main thread for the SDK to
 * initialize, then loads the ad with the bid payload. The SDK listener ends the suspended load
 * with true or false and pushes matching AdEvents into the shared flow. invalidate destroys the ad
 * and drops the SDK init subscription, and cancelling the load calls it.
 */
package com.miteza.interstitial

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.CacheFlag
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.biddingkit.gen.BidWithNotification
import com.miteza.nativeads.BidRevenueInfo
import ads.sdkinit.SdkInitManager
import ads.nativead.model.LazyAdHolder
import app.util2.resumeIfActive
import app.util2.resumeWithExceptionIfActive
import java.util.EnumSet
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

@Keep
class FacebookInterstitialBiddingAd : InterstitialBiddingAd() {
    private var interstitialAd: InterstitialAd? = null


    /**
     * Only onError and onAdLoaded end the pending load; display, click and dismiss just publish
     * events after the load is done.
     */
    private fun createListener(continuation: CancellableContinuation<Boolean>): InterstitialAdListener {
        return object : InterstitialAdListener{

            override fun onError(ad: Ad?, error: AdError?) {
                adEvents.value = AdEvent.AdFailedToLoad(error?.errorMessage)
                continuation.resumeIfActive(false)
            }

            override fun onAdLoaded(ad: Ad?) {
                adEvents.value = AdEvent.AdLoaded
                continuation.resumeIfActive(true)
            }

            override fun onAdClicked(ad: Ad?) {
                adEvents.value = AdEvent.AdClicked
            }

            override fun onLoggingImpression(ad: Ad?) {

            }

            override fun onInterstitialDisplayed(ad: Ad?) {
                // Setting isShowed makes isAdReadyToShow return false once the ad has been
                // displayed.
                isShowed = true
                adEvents.value = AdEvent.AdImpression
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                adEvents.value = AdEvent.AdClosed
            }
        }
    }

    private fun ensureSdk(context: Context, placementId: String, payload: String, continuation: CancellableContinuation<Boolean>) {
        // The subscription is kept so invalidate can dispose a pending init. observeOn moves the
        // ad load onto the main thread. An init error ends the load with that exception instead of
        // false.
        sdkInitDisposable = SdkInitManager.instance.ensureSDK(SdkInitManager.AdNetwork.FACEBOOK)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadFacebookAd(context, placementId, payload, continuation)
                }, { throwable: Throwable -> continuation.resumeWithExceptionIfActive(throwable) })
        // Cancelling the load, including through the timeout in loadAd, invalidates this ad so a
        // pending init or a created ad is released.
        continuation.invokeOnCancellation { invalidate() }
    }

    private fun loadFacebookAd(context: Context, placementId: String, payload: String, continuation: CancellableContinuation<Boolean>) {
        val interstitialAd = InterstitialAd(context, placementId)
        val listener = createListener(continuation)
        val loadAdConfigBuilder = interstitialAd.buildLoadAdConfig()
        // The bid payload ties this load to the won auction, and the listener carries the result
        // back to the continuation.
        val loadAdConfig = loadAdConfigBuilder.withBid(payload).withAdListener(listener).withCacheFlags(EnumSet.of(CacheFlag.NONE)).build()
        interstitialAd.loadAd(loadAdConfig)
        // The field is set only after loadAd is issued; isAdReadyToShow, showAd and invalidate
        // read it.
        this.interstitialAd = interstitialAd
    }

    override fun invalidate() {
        interstitialAd?.destroy()
        interstitialAd = null
        super.invalidate()
    }

    override fun isAdReadyToShow() = interstitialAd?.let {
        // Returns true only if the SDK reports the ad loaded and not invalidated and it hasn't
        // been displayed yet. Returns false when no ad was created.
        it.isAdLoaded && !it.isAdInvalidated && !isShowed
    } ?: false


    override suspend fun loadAdInternal(context: Context, localExtras: Map<String, Any>, serverExtras: Map<String, String>): Boolean = suspendCancellableCoroutine { continuation ->
        val bidData = localExtras["FACEBOOK_BID"] as? BidWithNotification
        // With no bid, or an empty payload, the load returns false at once without touching the
        // SDK.
        if (bidData != null && bidData.payload.isNotEmpty()) {
            // Wraps the bid in a provider that builds BidRevenueInfo from it, so
            // getAdCreativeIdBundleInner can return creative info after loading starts.
            idsProvider = LazyAdHolder(BidAdProvider(bidData))
            ensureSdk(context, bidData.placementId, bidData.payload, continuation)
        } else {
            continuation.resumeIfActive(false)
        }
    }

    override suspend fun showAd(activity: Activity) {
        // Does nothing if no ad was created.
        interstitialAd?.show()
    }

    private class BidAdProvider(private val notification: BidWithNotification) : () -> BidRevenueInfo {
        override fun invoke(): BidRevenueInfo {
            return BidRevenueInfo.fromBid(notification)
        }
    }
}
