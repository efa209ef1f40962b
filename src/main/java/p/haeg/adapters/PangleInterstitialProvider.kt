/*
 * Resolves the interstitial object behind a mediated Pangle ad, choosing how by the mediator SDK
 * named in the ad network params. For AdMob, GAM, Gravite, MAX and AdMost it wraps the ad view as
 * a PAGInterstitialAd. For IronSource it looks the ad up by slot id in a map read from the ad view
 * and keeps that map in the cache. For any other mediator it returns the ad view unchanged.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd

internal class PangleInterstitialProvider(
    override val adNetworkParams: AdNetworkParams,
) : AdNetworkBase() {

    /**
     * This getter is evaluated on every access, so each read repeats the class check or the map
     * lookup, and null means no ad could be resolved.
     */
    override val ad: Any?
        get() = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.GRAVITE, AdSdk.MAX, AdSdk.ADMOST -> {
                loadPangleInterstitial()
            }

            AdSdk.IRONSOURCE -> loadIronSourceInterstitial()
            else -> adNetworkParams.adView
        }

    override val nullAd: Nothing? = null

    override fun createFallbackLoader() = FallbackAdLoader(adNetworkParams)

    /**
     * Wraps the ad view as a PAGInterstitialAd when the Pangle SDK is on the classpath,
     * using the Pangle interstitial config.
     */
    private fun loadPangleInterstitial(): Any? {
        // Returns null when the Pangle class cannot be found by name, before
        // PAGInterstitialAd::class.java is referenced below.
        if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd")) {
            return null
        }

        val pangleSDKInterstitialConfig =
            AdapterRegistry.getInstance()
                .getConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as PangleInterstitialConfig

        return AdObjectFactory.create(
            PAGInterstitialAd::class.java,
            adNetworkParams.adView,
            pangleSDKInterstitialConfig.pangleSettings.md
        )
    }

    /**
     * Looks up the Pangle interstitial for the slot id, first in the shared cache,
     * then through the slot map read from the ad view.
     */
    private fun loadIronSourceInterstitial(): Any? {
        val adMap = cache.map
        // The cached map is tried first, and a miss for this slot id falls through to a fresh read
        // from the ad view.
        if (adMap != null) {
            adMap[adNetworkParams.mediatorExtraData.slotId]?.let { return it }
        }

        val adView: Any? = adNetworkParams.adView
        adView?.let {
            val startupMap = AdObjectFactory.create(it, "Pangle", 4)

            startupMap?.let { adMap ->
                val adSlotsMap: Map<String, Any>? = FieldReader.read(
                    adMap.data,
                    "mSlotIdToInterstitialAd",
                    1,
                    Map::class.java
                )

                // The map read here replaces the cached one, and if it has no entry for the slot
                // id the ad view itself is returned rather than null.
                adSlotsMap?.let { slotsMap ->
                    cache.map = slotsMap
                    return slotsMap[adNetworkParams.mediatorExtraData.slotId] ?: adNetworkParams.adView
                }
            }
        }

        // Reached when there is no ad view, the factory returns null, or the field read yields no
        // map.
        return null
    }
}
