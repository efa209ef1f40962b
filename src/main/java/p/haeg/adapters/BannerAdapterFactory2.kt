/*
 * Builds a banner adapter from Vungle banner data. The provider is set on the params before the ad
 * is bound, and JSON markup gets BannerJsonAdapter while every other markup type gets
 * BannerHtmlAdapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class BannerAdapterFactory2 {
    fun createBannerAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        val dataProvider = VungleAdData(AdFormat.BANNER)
        adNetworkParams.setAdDataProvider(dataProvider)
        dataProvider.bindAd(WeakReference(adNetworkParams.adObject))
        return when (dataProvider.getDataFormat()) {
            AdMarkupType.JSON -> BannerJsonAdapter(adNetworkParams)
            AdMarkupType.VAST, AdMarkupType.UNKNOWN, AdMarkupType.MRAID -> BannerHtmlAdapter(adNetworkParams)
        }
    }
}
