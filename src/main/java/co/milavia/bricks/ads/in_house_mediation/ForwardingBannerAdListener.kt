/*
 * Passes each banner event from the inner BannerAdView to the outer ExtendedBannerListener and,
 * for the events that drive rotation, also to the owning InHouseRotationAdView. The outer listener
 * is called first with the full arguments, so it sees each event before the view reacts, since the
 * view may rotate or start a new load in the same call. The view gets fewer arguments: error codes
 * and messages are dropped, and network failures and timeouts pass only the base ad. Tracking,
 * cleared, network-requested, shown and SDK-shown events go only to the outer listener.
 */
package co.`milavia`.bricks.ads.in_house_mediation

import ads.banner.BannerAdView
import ads.banner.BannerListenerDispatcher
import ads.banner.ExtendedBannerListener
import com.miteza.adapter.BaseBannerAd
import app.ads.errors.AdErrorCode
import ads.bidding9.BidUrlType

class ForwardingBannerAdListener(
    private val adView: InHouseRotationAdView,
    private val bannerAdAdViewListener: ExtendedBannerListener,
) : BannerListenerDispatcher() {

    override fun onBannerAdParameterTracked(
        banner: BannerAdView,
        baseAd: BaseBannerAd?,
        adParameterTracked: BidUrlType,
        isTracked: Boolean,
    ) {
        bannerAdAdViewListener.onBannerAdParameterTracked(
            banner,
            baseAd,
            adParameterTracked,
            isTracked
        )
    }

    override fun onBannerBlocked(
        banner: BannerAdView,
        reason: String,
        baseAd: BaseBannerAd?
    ) {
        bannerAdAdViewListener.onBannerBlocked(banner, reason, baseAd)
        // A blocked banner makes the view rotate at once, which shows any loaded ad waiting in the
        // LOADED state and then tries to start the next load.
        adView.onBannerBlocked(banner, baseAd)
    }

    override fun onBannerCleared(banner: BannerAdView) {
        bannerAdAdViewListener.onBannerCleared(banner)
    }

    override fun onBannerClicked(
        banner: BannerAdView,
        baseAd: BaseBannerAd?
    ) {
        bannerAdAdViewListener.onBannerClicked(banner, baseAd)
        // A click replaces any pending rotation with one ten seconds later.
        adView.onBannerClicked(banner)
    }

    override fun onBannerCollapsed(banner: BannerAdView, baseAd: BaseBannerAd?) {
        bannerAdAdViewListener.onBannerCollapsed(banner, baseAd)
        // Collapse resumes the view, undoing the pause that expansion caused.
        adView.onBannerCollapsed(banner)
    }

    override fun onBannerExpanded(banner: BannerAdView, baseAd: BaseBannerAd?) {
        bannerAdAdViewListener.onBannerExpanded(banner, baseAd)
        // Expansion pauses the view as if the app went to background, so rotation stops while the
        // ad is expanded.
        adView.onBannerExpanded(banner)
    }

    override fun onBannerLoadFailed(
        banner: BannerAdView,
        errorCode: AdErrorCode,
        errorMessage: String?,
        baseAd: BaseBannerAd?
    ) {
        bannerAdAdViewListener.onBannerLoadFailed(
            banner,
            errorCode,
            errorMessage,
            baseAd
        )
        adView.onBannerLoadFailed(banner, baseAd)
    }

    override fun onBannerLoaded(
        banner: BannerAdView,
        baseAd: BaseBannerAd?)
    {
        bannerAdAdViewListener.onBannerLoaded(banner, baseAd)
        adView.onBannerLoaded(banner, baseAd)
    }

    override fun onBannerNetworkFailed(
        banner: BannerAdView,
        errorCode: AdErrorCode,
        message: String,
        baseAd: BaseBannerAd?
    ) {
        bannerAdAdViewListener.onBannerNetworkFailed(
            banner,
            errorCode,
            message,
            baseAd
        )
        // A network failure or timeout only releases the bid of the current load. It triggers no
        // retry or rotation here.
        adView.onNetworkFailed(baseAd)
    }

    override fun onBannerNetworkRequested(banner: BannerAdView) {
        bannerAdAdViewListener.onBannerNetworkRequested(banner)
    }

    override fun onBannerNetworkTimed(
        banner: BannerAdView,
        baseAd: BaseBannerAd?
    ) {
        bannerAdAdViewListener.onBannerNetworkTimed(banner, baseAd)
        adView.onNetworkTimed(baseAd)
    }

    override fun onBannerShown(
        banner: BannerAdView,
        baseAd: BaseBannerAd?
    ) {
        bannerAdAdViewListener.onBannerShown(banner, baseAd)
    }

    override fun onBannerShownSdk(banner: BannerAdView, baseAd: BaseBannerAd?) {
        bannerAdAdViewListener.onBannerShownSdk(banner, baseAd)
    }

    override fun onBannerViewFailed(
        banner: BannerAdView,
        errorCode: AdErrorCode,
        errorMessage: String?,
        baseAd: BaseBannerAd?
    ) {
        bannerAdAdViewListener.onBannerViewFailed(
            banner,
            errorCode,
            errorMessage,
            baseAd
        )

        adView.onBannerViewFailed(banner, baseAd)
    }

}
