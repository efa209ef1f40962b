/*
 * Builds the banner adapter for one ad request: it takes the INMOBI banner config, stores a new
 * loader and a weak reference to the ad view on the params, then picks the adapter from the
 * loader's render type.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BannerAdapterFactory {

    fun createBannerAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        // The cast throws ClassCastException if the registered config is not an
        // InMobiBannerConfig.
        val config = AdapterRegistry.getInstance().getConfig(
            AdSdk.INMOBI, AdFormat.BANNER
        ) as InMobiBannerConfig
        val loader =
            BannerLoader(config, adNetworkParams.adContext.adUnit, AdFormat.BANNER, AdObjectType.M2)
        adNetworkParams.bannerLoader = loader
        // A weak reference lets the ad view be garbage-collected even while the loader still
        // exists.
        loader.container = WeakReference(adNetworkParams.adView)
        // Only JSON gets JsonBannerAdapter; every other render type falls through to
        // DefaultBannerAdapter.
        return when (loader.creativeRenderType) {
            CreativeRenderType.JSON -> JsonBannerAdapter(
                adNetworkParams,
            )

            else -> DefaultBannerAdapter(
                adNetworkParams
            )
        }
    }
}
