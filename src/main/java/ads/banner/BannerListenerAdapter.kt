/*
 * Gives empty bodies for five ExtendedBannerListener and BannerEventListener callbacks. Subclasses
 * still have to implement onBannerNetworkFailed, onBannerShown and the remaining
 * BannerEventListener callbacks.
 */
package ads.banner

import ads.bidding9.BidUrlType
import com.miteza.adapter.BaseBannerAd

abstract class BannerListenerAdapter: ExtendedBannerListener {

    override fun onBannerAdParameterTracked(banner: BannerAdView, baseAd: BaseBannerAd?, adParameterTracked: BidUrlType, isTracked: Boolean) {
    }

    override fun onBannerCleared(banner: BannerAdView) {
    }

    override fun onBannerNetworkRequested(banner: BannerAdView) {
    }

    override fun onBannerNetworkTimed(banner: BannerAdView, baseAd: BaseBannerAd?) {
    }

    override fun onBannerShownSdk(banner: BannerAdView, baseAd: BaseBannerAd?) {
    }

}
