/*
 * Builds the network adapter for one ad. It picks a data provider (a native adapter for native
 * ads, otherwise a GAM banner provider), stores the provider on the params and binds it to the ad
 * view. It then chooses a JSON or a markup adapter from the provider's data format.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdapterFactory() {

    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {

        val adDataProvider: AbstractAdDataProvider<Any> = if (adNetworkParams.isNative) {
            AdmobNativeAdapter(
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.BANNER,
                NativeJsonFormat(AdObjectType.GAM_NATIVE_JSON)
            )
        } else {
            // The registry's config is cast to GamBannerConfig, and the cast throws if the
            // registry returns anything else, including null.
            GamBannerDataProvider(
                AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.GAM, AdFormat.BANNER) as GamBannerConfig,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                AdFormat.BANNER,
                AdObjectType.Y1
            )
        }
        // The provider is stored on the params before binding, so the adapter created below can
        // reach it through those same params.
        adNetworkParams.setAdDataProvider(adDataProvider)
        // A WeakReference does not keep the ad view from being garbage collected, so the provider
        // may later see null.
        adDataProvider.bindAdView(WeakReference(adNetworkParams.ad))

        // Only JSON selects the JSON adapter; any other format, MRAID for example, gets the markup
        // adapter.
        return when (adDataProvider.getDataFormat()) {
            AdMarkupType.JSON -> GamBannerJsonAdapter(adNetworkParams)
            else -> GamBannerMarkupAdapter(adNetworkParams)
        }
    }

}
