/*
 * Chooses a data loader by whether the ad is interstitial, binds the ad object to it weakly, and
 * creates an adapter only when the loader reports loaded. The adapter is picked by the loader's
 * markup type. The strategy keeps one loader at a time; reset clears and drops it, and getAdId and
 * isLoaded delegate to it, giving null and false when there is none.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdStrategyImpl : AdCallbacks {
    var adLoader: AbstractAdDataProvider<Any>? = null

    override fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter? {
        // Each call replaces adLoader, so the strategy only tracks the most recent ad.
        adLoader = if (adNetworkParams.isInterstitial) {
            InterstitialLoader(AdFormat.INTERSTITIAL)
        } else {
            NetworkLoader(adNetworkParams.mediatorExtraData.mediatorSdk)
        }
        // Interstitials bind fullscreenAdObject and other ads bind adObject; the loader holds the
        // object only through a WeakReference.
        adLoader?.bindAd(
            WeakReference(
                if (adNetworkParams.isInterstitial) {
                    adNetworkParams.fullscreenAdObject
                } else {
                    adNetworkParams.adObject
                }
            )
        )
        // If the freshly bound loader does not report loaded, no adapter is created and
        // setAdDataProvider is not called for this loader.
        if (!isLoaded()) return null

        adNetworkParams.setAdDataProvider(adLoader)

        // JSON goes to UnityInterstitialAdapter, VAST to UnityPlayerAdapter, and MRAID or UNKNOWN
        // to NativeAdapter.
        return when (adLoader?.getDataFormat() ?: return null) {
            AdMarkupType.JSON -> {
                UnityInterstitialAdapter(adNetworkParams)
            }

            AdMarkupType.VAST -> {
                UnityPlayerAdapter(adNetworkParams)
            }

            AdMarkupType.MRAID, AdMarkupType.UNKNOWN -> {
                NativeAdapter(adNetworkParams)
            }
        }
    }

    override fun reset() {
        adLoader?.clearData()
        adLoader = null
    }

    override fun getAdId(): String? {
        return adLoader?.getAdId()
    }

    /**
     * Returns false when no loader has been created or reset has dropped it.
     */
    override fun isLoaded(): Boolean {
        return adLoader?.isLoaded() ?: return false
    }
}
