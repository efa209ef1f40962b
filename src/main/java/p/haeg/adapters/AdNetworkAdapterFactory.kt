/*
 * Builds the adapter for a mediated ad in four steps. It picks a data provider by whether the
 * params describe a native JSON ad, registers that provider on the params, and reads the bid id
 * through a weak reference to the ad object. It then chooses the adapter class from the provider's
 * data format.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class AdNetworkAdapterFactory {
    fun createAdapter(
        adNetworkParams: AdNetworkParams
    ): AdNetworkAdapter {

        val adDataProvider = (
            if (adNetworkParams.isNativeJsonAd()) {
                FacebookNativeAdHolder(
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    AdFormat.BANNER,
                    AdObjectType.FACEBOOK_NATIVE_JSON
                )
            } else {
                FacebookBannerAdapter(
                    adNetworkParams.mediatorExtraData.mediatorSdk
                )
            }
            ).apply {
            adNetworkParams.setAdDataProvider(this)
        }
        adDataProvider.readBidId(
            WeakReference(adNetworkParams.adObject)
        )
        // Only the JSON render type gets a JsonAdAdapter; every other render type falls to
        // DefaultAdAdapter.
        return when (adDataProvider.getDataFormat()) {
            CreativeRenderType.JSON -> {
                JsonAdAdapter(adNetworkParams)
            }

            else -> {
                DefaultAdAdapter(adNetworkParams)
            }
        }
    }

}
