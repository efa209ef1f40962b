/*
 * Specializes AdTracker for banner ads: trackBanner starts the nurl and burl checks and forwards
 * each result, along with the banner view, to the ad.
 */
package app.prebid2

import ads.bidding9.BidUrlType
import android.view.View
import com.miteza.adapter.BaseBannerAd

internal class BannerAdTracker : AdTracker() {

    private fun notifyBannerTracked(ad: BaseBannerAd, banner: View?, adParameterTracked: BidUrlType, result: Boolean) {
        ad.notifyBannerAdParameterTracked(banner, adParameterTracked, result)
    }

    /**
     * Checks the result of notification url retrieval and reports it to [ad].
     */
    fun trackBanner (ad: BaseBannerAd, banner: View?) {
        // Results are collected inside the tracker's IO scope, so this callback runs off the main
        // thread.
        trackAdParameters { adParameterTracked, result ->
            notifyBannerTracked(ad, banner, adParameterTracked, result)
        }
    }
}
