/*
 * Handles native ads, which get no adapter. createNativeDetails builds a NativeAdSourceHandler
 * with player data that carries the ad key, the native format, the sdk info and the params'
 * extras, but no ad object.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class NativeAdNetworkHandler(override val adNetworkParams: AdNetworkParams) : AdNetworkBase() {
    override fun createAdapter(): Nothing? {
        return null
    }

    override fun createNativeDetails(): NativeAdNetworkDetails {
        return NativeAdNetworkDetails(
            sourceHandler = NativeAdSourceHandler(),
            adPlayerData = AdPlayerData(
                adKey = adKey(),
                adObject = null,
                adFormat = AdFormat.NATIVE,
                sdkInfo = adNetworkParams.sdkInfo,
                adapterInfo = NativeAdExtras(),
                customData = adNetworkParams.getExtras()
            )
        )
    }

    override fun getAdObject(): Any? {
        return when (adNetworkParams.sdkInfo.adSdk) {
            // For AdMob, GAM and MAX, the native ad object is resolved through
            // InterstitialAdProvider with the NATIVE format. Objects from other mediators pass
            // through unchanged.
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
                InterstitialAdProvider.resolveAdObject(
                    AdFormat.NATIVE,
                    adNetworkParams.adObject
                )
            }

            else -> adNetworkParams.adObject
        }
    }

}
