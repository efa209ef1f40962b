/*
 * Shows a Nimbus interstitial from a bid response delivered in local extras. loadAdInternal checks
 * the extras and stores the bid and both revenues. It then suspends in ensureSdk until the SDK
 * init Observable emits or fails, and reports the outcome both on adEvents and as its return
 * value. showAd reads the stored fields, loads a controller for the activity, attaches a listener
 * and starts it. The listener maps Nimbus events onto the shared AdEvent flow, and an impression
 * sets isShowed. invalidate destroys the controller before the base class runs its own
 * invalidation.
 */
package co.`milavia`.bricks.ads.nimbus.miteza.interstitial

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import ads.nativead.model.LazyAdHolder
import ads.sdkinit.SdkInitManager
import ads4.AdController
import ads4.AdLoader
import ads4.AdEvent as NimbusAdEvent
import app.logging.SoftAssertions
import app.util2.resumeIfActive
import bundle.ext.createBundle
import com.adsbynimbus.NimbusError
import com.miteza.interstitial.AdEvent
import com.miteza.interstitial.InterstitialBiddingAd
import com.adsbynimbus.request.NimbusResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import nimbus.NimbusRevenueInfo
import logging.PrivacyLogger
import com.adsbynimbus.openrtb.response.BidResponse
import io.reactivex.rxjava3.functions.Consumer

@Keep
class NimbusInterstitialAd : InterstitialBiddingAd() {

    private var adController: AdController? = null
    private var bidResponse: BidResponse? = null
    private var netRevenue: Double? = null
    private var grossRevenue: Double? = null

    /**
     * True as soon as loadAdInternal has stored a bid, until the ad is invalidated or an
     * impression sets isShowed.
     */
    override fun isAdReadyToShow() = bidResponse != null && !isInvalidated && !isShowed

    override suspend fun loadAdInternal(
        context: Context,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ): Boolean {
        // Safe casts: a missing key or a value of another type gives null and fails the check
        // below.
        val publisherId = localExtras["NIMBUS_PUBLISHER_ID"] as? String
        val apiKey = localExtras["NIMBUS_API_KEY"] as? String
        val bidResponse = localExtras["NIMBUS_BID_RESPONSE"] as? BidResponse
        val grossRevenue = localExtras["AD_GROSS_REVENUE"] as? Double
        val netRevenue = localExtras["NIMBUS_NET_REVENUE"] as? Double

        if (publisherId.isNullOrEmpty() || apiKey.isNullOrEmpty() ||
            bidResponse == null || grossRevenue == null || netRevenue == null) {
            // This path returns false without emitting AdFailedToLoad, unlike an SDK init failure.
            SoftAssertions.fail("NimbusInterstitialAd: Missing required extras")
            return false
        }

        // Stored before SDK init so that showAd, which runs later, can read them.
        this.bidResponse = bidResponse
        this.netRevenue = netRevenue
        this.grossRevenue = grossRevenue

        val sdkReady = ensureSdk(publisherId, apiKey)
        // tryEmit does not suspend; the same success flag is returned to the caller.
        adEvents.tryEmit(if (sdkReady) AdEvent.AdLoaded else AdEvent.AdFailedToLoad("SDK initialization failed"))
        return sdkReady
    }

    override suspend fun showAd(activity: Activity) {
        if (isInvalidated) {
            SoftAssertions.fail("NimbusInterstitialAd: Already invalidated")
            adEvents.emit(AdEvent.AdFailedToShow)
            return
        }

        // Local copies of the mutable fields let the null check smart-cast them to non-null for
        // the rest of the method.
        val bidResponse = bidResponse
        val netRevenue = netRevenue
        val grossRevenue = grossRevenue

        if (bidResponse == null || netRevenue == null || grossRevenue == null) {
            SoftAssertions.fail("NimbusInterstitialAd: Missing bid or revenue data")
            adEvents.emit(AdEvent.AdFailedToShow)
            return
        }

        // Built before the controller is loaded, from the values captured above, so later changes
        // to the fields do not affect it.
        idsProvider = LazyAdHolder {
            NimbusRevenueInfo(netRevenue, grossRevenue, bidResponse.creativeId, bidResponse.bidId)
        }

        val bundle = NimbusResponse(bidResponse)
        // A null controller ends the show with AdFailedToShow, and no listener is attached.
        val controller = AdLoader.loadController(activity, bundle) ?: run {
            SoftAssertions.fail("NimbusInterstitialAd: controller is null")
            adEvents.emit(AdEvent.AdFailedToShow)
            return
        }

        adController = controller
        controller.listeners.add(createNimbusListener())
        // The listener is added before start so events raised once the ad starts reach it.
        controller.start()
    }

    /**
     * The controller is destroyed before the base invalidation, so later DESTROYED events still go
     * through the listener attached in showAd.
     */
    override fun invalidate() {
        adController?.destroy()
        adController = null
        super.invalidate()
    }

    private fun createNimbusListener(): AdController.AdControllerListener {
        return object : AdController.AdControllerListener {
            override fun onError(error: NimbusError) {
                log("Interstitial error: $error")
                adEvents.tryEmit(AdEvent.AdFailedToShow)
            }

            override fun onEvent(adEvent: NimbusAdEvent) {
                log("Interstitial adEvent: $adEvent")
                when (adEvent) {
                    NimbusAdEvent.IMPRESSION -> {
                        // Setting isShowed makes isAdReadyToShow false, so the same bid is not
                        // shown twice.
                        isShowed = true
                        adEvents.tryEmit(AdEvent.AdImpression)
                    }
                    NimbusAdEvent.CLICKED -> adEvents.tryEmit(AdEvent.AdClicked)
                    // Nimbus reports dismissal as DESTROYED, which is forwarded as AdClosed.
                    NimbusAdEvent.DESTROYED -> adEvents.tryEmit(AdEvent.AdClosed)
                    else -> {}
                }
            }
        }
    }

    /**
     * Bridges the Rx SDK-init Observable into a suspend call: the first emission resumes with true
     * and an error resumes with false, both through resumeIfActive.
     */
    private suspend fun ensureSdk(publisherId: String, apiKey: String): Boolean = suspendCancellableCoroutine { cont ->
        val ensureSdkObservable = SdkInitManager.instance.ensureSDK(
            SdkInitManager.AdNetwork.NIMBUS,
            createBundle {
                put("NimbusInitializer.PUBLISHER_ID", publisherId)
                put("NimbusInitializer.API_KEY", apiKey)
            }
        )

        val resumeTrue: Consumer<Any> = Consumer { cont.resumeIfActive(true) }
        val resumeFalse: Consumer<Throwable> = Consumer { cont.resumeIfActive(false) }

        sdkInitDisposable = ensureSdkObservable.subscribe(resumeTrue, resumeFalse)
        // Cancelling the suspended load invalidates the whole ad.
        cont.invokeOnCancellation { invalidate() }
    }

    private fun log(text: String) {
        PrivacyLogger.tag("NimbusInterstitial").log(text)
    }
}
