/*
 * Adds six callbacks that BannerListenerDispatcher delivers only to its secondary slot.
 * BannerAdView raises them from notifyBannerCleared, onLoadFailed, release, onLoadSucceeded,
 * notifyBannerShown and onAdImpressionSdk.
 */
package ads.banner

import com.miteza.adapter.BaseBannerAd
import com.miteza.base_ad.BannerEventListener
import app.ads.errors.AdErrorCode

interface ExtendedBannerListener : BannerEventListener {

    fun onBannerCleared(banner: BannerAdView)

    fun onBannerNetworkFailed(
        banner: BannerAdView,
        errorCode: AdErrorCode,
        message: String,
        baseAd: BaseBannerAd?
    )

    fun onBannerNetworkRequested(banner: BannerAdView)

    fun onBannerNetworkTimed(banner: BannerAdView, baseAd: BaseBannerAd?)

    fun onBannerShown(banner: BannerAdView, baseAd: BaseBannerAd?)

    fun onBannerShownSdk(banner: BannerAdView, baseAd: BaseBannerAd?)

}
