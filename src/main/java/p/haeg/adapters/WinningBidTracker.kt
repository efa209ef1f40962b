/*
 * Records the winning Prebid bid's markup and creative id, but only while the render type is still
 * UNKNOWN and the tracked view is still referenced.
 */
package p.haeg.adapters

import java.lang.ref.WeakReference
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.RewardedAdUnit
import org.prebid.mobile.rendering.bidding.data.bid.Bid

class WinningBidTracker(adNetworkParams: AdNetworkParams) : AdNetworkAdapterBase(adNetworkParams) {

    override fun trackWinningBid(adView: WeakReference<Any>) {
        // Exceptions from the lookup are caught here and do not reach the caller.
        try {
            if (creativeRenderType == AdMarkupType.UNKNOWN && adView.get() != null) {
                // Only a banner view or an interstitial or rewarded ad unit yields a bid; any
                // other type leaves adm and crid unchanged.
                val winningBid: Bid? = when (val view = adView.get()) {
                    is BannerView -> view.bidResponse.winningBid
                    is InterstitialAdUnit -> view.bidResponse.winningBid
                    is RewardedAdUnit -> view.bidResponse.winningBid
                    else -> null
                }

                winningBid?.let {
                    adm = it.adm
                    crid = it.crid
                }
            }
        } catch (e: Exception) {}
    }
}
