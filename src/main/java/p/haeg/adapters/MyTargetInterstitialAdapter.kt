/*
 * Wraps a myTarget interstitial listener so that ad events reach an internal adapter callback
 * before being passed on to the app's own listener. When an ad loads, the handler keeps a weak
 * reference to it and builds mediator data tagged with the ad's source. Then, inside the handler's
 * coroutine scope, it creates an adapter through MyTargetAdapterFactory, reports the load to it,
 * and notifies the external listener on the main thread. Click, display and dismiss events reach
 * adCallback first; no-ad and video-completed events are only forwarded.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.my.target.ads.InterstitialAd
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MyTargetInterstitialAdapter(mediationParams: MediationParams) :
    BaseAdHandler<InterstitialAd>(mediationParams) {

    private val mediationParams: MediationParams = mediationParams
    /**
     * Filled by resolveListener; while null, events are reported only internally.
     */
    private var externalListener: InterstitialAd.InterstitialAdListener? = null

    init {
        initAdHandler()
    }

    private val internalListener = object : InterstitialAd.InterstitialAdListener {
        override fun onLoad(ad: InterstitialAd) {
            onLoadStarted()
            adRef = WeakReference(ad)
            val mediatorExtraData = buildMediatorData(ad, null, null)
                .apply { setMediatorSdk(AdSdk.MYTARGET) }
            // With a null coroutineScope nothing here runs, so no adapter is created and the
            // external onLoad is never called.
            coroutineScope?.launch {
                val adNetworkParams =
                    createAdNetworkParams(
                        ad,
                        mediatorExtraData,
                        "MyTargetMediationAdapter"
                    )
                adCallback = MyTargetAdapterFactory().createAdapter(adNetworkParams)
                adCallback?.onAdLoaded(ad)
                // The external listener is called on the main dispatcher, and only after
                // adCallback has seen the load.
                withContext(Dispatchers.Main) {
                    externalListener?.onLoad(ad)
                }
            }
        }

        override fun onClick(ad: InterstitialAd) {
            adCallback?.onAdClicked()
            externalListener?.onClick(ad)
        }

        @Suppress("EmptyFunctionBlock")
        fun onFailedToShow(ad: InterstitialAd) {
        }

        override fun onDismiss(ad: InterstitialAd) {
            adCallback?.let {
                // The callback is told the ad closed before it is stopped.
                it.onAdClosed()
                it.onStop()
            }
            externalListener?.onDismiss(ad)
        }

        override fun onDisplay(ad: InterstitialAd) {
            displayTracker.trackDisplay()
            // The weakly held ad is passed, which can be null if it was already collected.
            adCallback?.onAdShown(adRef.get())
            externalListener?.onDisplay(ad)
        }

        override fun onNoAd(error: IAdLoadingError, ad: InterstitialAd) {
            externalListener?.onNoAd(error, ad)
        }

        override fun onVideoCompleted(ad: InterstitialAd) {
            externalListener?.onVideoCompleted(ad)
        }
    }

    /**
     * A null ad or a null adSource both yield an empty string.
     */
    fun adSourceOf(ad: InterstitialAd?): String = ad?.adSource ?: ""

    override fun buildMediatorData(
        view: InterstitialAd,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        val adSource = adSourceOf(view)
        // This also updates the handler's sdkAdapterName as a side effect.
        sdkAdapterName = adSource
        return MediatorExtraData(
            mediatorSdk = AdSdk.MYTARGET,
            adViewReference = view,
            adFormat = AdFormat.INTERSTITIAL,
            sdkAdapterName = adSource,
        )
    }

    override fun resolveListener() {
        // The listener from the mediation params wins when it has the right type; otherwise the
        // listener on the referenced ad is used, which is null when that reference is empty.
        externalListener = (mediationParams.listener as? InterstitialAd.InterstitialAdListener)
            ?: adRef.get()?.listener
    }

    override fun releaseResources() {}

    override fun getAdListener(): Any {
        return internalListener
    }
}
