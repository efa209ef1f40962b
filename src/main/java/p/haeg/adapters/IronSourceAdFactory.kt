/*
 * Picks and builds the IronSource rewarded adapter. A data provider is chosen by whether the
 * request has a placement and is then parsed from the matching ad object. The provider is stored
 * on adNetworkParams, and the parsed data format decides between LevelPlayJsonAdapter for JSON and
 * IronSourceRewardedAdapter otherwise.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class IronSourceAdFactory {
    @Suppress("UNCHECKED_CAST")
    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        // Requires the registry to hold an IronSourceRewardedConfig; the plain cast throws
        // otherwise, even on the no-placement path that does not use it.
        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.IRONSOURCE, AdFormat.REWARDED) as IronSourceRewardedConfig
        val adDataProvider: AbstractAdDataProvider<Any>
        val adData: Any
        if (adNetworkParams.isNoPlacement) {
            adDataProvider = IronSourceNoPlacementAd(adFormat = AdFormat.REWARDED)
            adData = adNetworkParams.fallbackAdObject
        } else {
            adDataProvider = IronSourceRewardedAd(
                details = config,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adFormat = AdFormat.REWARDED,
                adUnitId = adNetworkParams.mediatorExtraData.getExtra("placement_id")
            )
            adData = adNetworkParams.adObject
        }
        // Parsing happens before the format check and the assignment happens before either adapter
        // is built, so both see the parsed provider through adNetworkParams.
        adDataProvider.parseData(data = WeakReference(adData))
        adNetworkParams.adDataProvider = adDataProvider

        if (adDataProvider.getDataFormat() == AdMarkupType.JSON) {
            return LevelPlayJsonAdapter(adNetworkParams = adNetworkParams)
        }

        return IronSourceRewardedAdapter(adNetworkParams)
    }
}
