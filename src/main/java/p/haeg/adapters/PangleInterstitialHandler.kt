/*
 * Replaces the publisher's Pangle interstitial load listener with its own. On a successful load it
 * keeps a weak reference to the ad and attaches an interaction listener. It also builds mediator
 * data tagged with the Pangle SDK. Then, inside the handler's scope, it creates a FallbackAdLoader
 * that receives the load, and only afterwards forwards onAdLoaded to the publisher on the main
 * thread. Load errors go straight to the publisher. Show, click and dismiss events go to the
 * tracker and the FallbackAdLoader.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PangleInterstitialHandler(mediationParams: MediationParams) :
    BaseAdHandler<PAGInterstitialAd>(mediationParams) {
    override fun wrappedLoadListener(): PAGInterstitialAdLoadListener = adLoadListener
    override fun registerAdListeners() {

    }

    override fun unregisterAdListeners() {

    }

    /**
     * The unchecked cast throws ClassCastException if the original listener is not a
     * PAGInterstitialAdLoadListener.
     */
    private val loadListener = mediationParams.originalListener() as PAGInterstitialAdLoadListener

    init {
        initHandler()
    }

    // Stands in for the publisher's listener; the publisher is notified on the main thread once the ad is set up
    private val adLoadListener = object : PAGInterstitialAdLoadListener {
        override fun onAdLoaded(interstitialAd: PAGInterstitialAd) {
            // adRef must be set before createMediatorData, because that method reads tag_id from
            // the ad held in adRef rather than from its argument.
            prepareNewAd()
            adRef = WeakReference(interstitialAd as Any)
            interstitialAd.setAdInteractionListener(interactionListener)
            val extraData = createMediatorData(interstitialAd, creativeId = null, excludedData = null)
            extraData.setAdNetworkSdk(
                AdSdk.PANGLE
            )
            // If scope is null, neither the FallbackAdLoader nor the publisher hears about the
            // load.
            scope?.launch {
                val adNetworkParams =
                    AdNetworkParams(tracker, extraData, interstitialAd, eventBus, ahListener)
                listener = FallbackAdLoader(adNetworkParams)
                listener?.onAdLoaded(interstitialAd)

                withContext(Dispatchers.Main) {
                    loadListener.onAdLoaded(interstitialAd)
                }
            }
        }

        // Errors are passed through unchanged and on the calling thread, with no wrapping.
        override fun onError(code: Int, message: String) {
            loadListener.onError(code, message)
        }

    }


    fun createMediatorData(
        v: PAGInterstitialAd?,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // A null ad becomes a plain Any(). The tag is null when adRef is empty or the tag_id value
        // is not a String.
        return MediatorExtraData(
            AdSdk.PANGLE,
            v ?: Any(),
            AdFormat.INTERSTITIAL,
            (adRef?.get() as PAGInterstitialAd?)?.mediaExtraInfo?.get("tag_id") as? String
        )
    }

    private val interactionListener = object : PAGInterstitialAdInteractionListener {
        // listener stays null until the load coroutine has assigned it, so events before then
        // reach only the tracker or are dropped.
        override fun onAdShowed() {
            tracker.markAdDisplayed()
            listener?.onAdDisplayed(adRef?.get() as PAGInterstitialAd?)
        }

        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onAdDismissed() {
            listener?.onAdClosed()
        }
    }
}
