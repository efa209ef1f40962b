/*
 * Chooses a Moloco adapter by parsing the ad's bid markup. The parsed BidMarkupAdData is stored on
 * the params first. A VAST data format then yields VastMolocoAdapter, and any other format yields
 * DefaultMolocoAdapter.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class MolocoAdapterFactory {

    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        val adData: BidMarkupAdData =
            BidMarkupAdData(getRemoteConfig2Data(), AdObjectType.MOLOCO_REWARDED_DATA)
        adData.parseMarkup(WeakReference<Any>(adNetworkParams.ad))
        // Set before the adapter is built, so its constructor sees the parsed data.
        adNetworkParams.adData = adData
        return when (adData.getDataFormat()) {
            CreativeRenderType.VAST -> VastMolocoAdapter(adNetworkParams)
            else -> DefaultMolocoAdapter(adNetworkParams)
        }
    }

    /**
     * The as? cast gives null for a missing config or one of another type.
     */
    private fun getRemoteConfig2Data(): MolocoConfig? {
        return AdSdkRegistry.getInstance().getConfig(
            AdSdk.MOLOCO,
            AdFormat.REWARDED
        ) as? MolocoConfig
    }

}
