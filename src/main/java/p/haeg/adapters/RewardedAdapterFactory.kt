/*
 * Picks the rewarded adapter from the markup that a PubMaticBidAdapter reads from the ad object.
 * VAST gives OpenWrapRewardedAdapter2, and any other format gives OpenWrapRewardedAdapter. The bid
 * adapter stays registered as a listener on the params.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class RewardedAdapterFactory {

    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkAdapter {
        val prebidPublisherRewardedAdapter = PubMaticBidAdapter(AdFormat.REWARDED).apply {
            loadAdMarkup(WeakReference(adNetworkParams.adObject))
            adNetworkParams.addListener(this)
        }
        return when (prebidPublisherRewardedAdapter.getDataFormat()) {
            AdMarkupType.VAST -> {
                OpenWrapRewardedAdapter2(adNetworkParams)
            }

            else -> {
                OpenWrapRewardedAdapter(adNetworkParams)
            }
        }

    }
}
