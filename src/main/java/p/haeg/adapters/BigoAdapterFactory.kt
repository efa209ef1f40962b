package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * Factory class to create an ad adapter based on the given ad network parameters.
 * It extracts creative data and resolves the appropriate ad adapter type.
 */
class BigoAdapterFactory {

    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        // Hard cast: throws if the registry entry for BIGO_ADS interstitial is missing or not a
        // BigoInterstitialConfig.
        val adapter = AdSdkRegistry.getRegistry().getAdapter(
            AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL
        ) as BigoInterstitialConfig
        //The extractor that pulls creative data from interstitial ad.
        val bigoExtractor: AdMetaDataExtractor<*> = if (adNetworkParams.isHtmlCreative) {
            val bigoInterstitialAdData = BigoInterstitialBase(
                AdFormat.INTERSTITIAL,
                adapter,
            )
            bigoInterstitialAdData.readBidId(WeakReference<Any?>(adNetworkParams.adInstance))
            bigoInterstitialAdData
        } else {
            BigoCreativeExtractor(
                AdFormat.INTERSTITIAL, adapter,
                BigoDataPair(
                    AdObjectType.BIGO_INTERSTITIAL_VAST_DATA,
                    AdObjectType.BIGO_INTERSTITIAL_MRAID_DATA
                )
            ).apply {
                readBidId(WeakReference<Any?>(adNetworkParams.adView))
            }
        }
        // Stored on params before any adapter below is constructed.
        adNetworkParams.dataProvider = bigoExtractor

        // Use the creative data to determine which ad adapter to instantiate.
        val resolvedAdNetwork: AdNetworkAdapter = when (bigoExtractor.dataFormat) {
            AdMarkupType.VAST -> BigoVastAdapter(adNetworkParams)
            AdMarkupType.JSON -> BigoInterstitialAdNetwork(adNetworkParams)
            else -> BigoDefaultAdapter(adNetworkParams)
        }

        return resolvedAdNetwork
    }
}
