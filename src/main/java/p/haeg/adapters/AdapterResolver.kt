/*
 * Picks an ad adapter for a mediated ad: it builds a metadata extractor that fits the params' JSON
 * flag, stores it on the params, reads the bid id from the ad view, and then chooses the adapter
 * from the extractor's data format.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class AdapterResolver {
    fun resolveAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        val metaDataExtractor = if (adNetworkParams.isJsonFormat) {
            AdmobNativeAdapter(
                adNetworkParams.mediatorExtraData.mediatorSdk, AdFormat.BANNER,
                NativeJsonFormat(AdObjectType.ADMOB_NATIVE_JSON)
            )
        } else {
            NativeAdapterData(adNetworkParams.mediatorExtraData.mediatorSdk)
        }
        adNetworkParams.dataProvider = metaDataExtractor

        metaDataExtractor.readBidId(WeakReference<Any?>(adNetworkParams.adView))

        // Only JSON markup gets AdMobBannerAdapter; every other format falls back to
        // DefaultAdapter.
        return when (metaDataExtractor.dataFormat) {
            AdMarkupType.JSON -> {
                AdMobBannerAdapter(
                    adNetworkParams = adNetworkParams
                )
            }

            else -> {
                DefaultAdapter(
                    adNetworkParams = adNetworkParams
                )
            }
        }
    }
}
