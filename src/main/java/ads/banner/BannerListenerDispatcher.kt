/*
 * Fans banner events out to two listener slots chosen by type, so a plain BannerEventListener and
 * an ExtendedBannerListener can be registered together. The primary slot is always called before
 * the secondary one. The primary slot gets only blocked, clicked, expanded, load-failed, loaded,
 * view-failed and parameter-tracked events. Every other event, collapsed included, goes to the
 * secondary slot alone. Events for an empty slot are dropped, not queued.
 */
package ads.banner

import ads.bidding9.BidUrlType
import com.miteza.adapter.BaseBannerAd
import com.miteza.base_ad.BannerEventListener
import app.ads.errors.AdErrorCode

open class BannerListenerDispatcher : ExtendedBannerListener {

    /**
     * Holds a listener that is not an ExtendedBannerListener. It never receives collapsed events
     * or the extended-only callbacks.
     */
    private var primaryListener: BannerEventListener? = null

    /**
     * Holds the most recent ExtendedBannerListener given to setListener, and it receives every
     * event.
     */
    private var secondaryListener: ExtendedBannerListener? = null

    override fun onBannerBlocked(banner: BannerAdView, reason: String, baseAd: BaseBannerAd?) {
        primaryListener?.onBannerBlocked(banner, reason, baseAd)
        secondaryListener?.onBannerBlocked(banner, reason, baseAd)
    }

    override fun onBannerCleared(banner: BannerAdView) {
        secondaryListener?.onBannerCleared(banner)
    }

    override fun onBannerClicked(banner: BannerAdView, baseAd: BaseBannerAd?) {
        primaryListener?.onBannerClicked(banner, baseAd)
        secondaryListener?.onBannerClicked(banner, baseAd)
    }

    /**
     * Collapse reaches only the secondary listener, unlike expansion.
     */
    override fun onBannerCollapsed(banner: BannerAdView, baseAd: BaseBannerAd?) {
        secondaryListener?.onBannerCollapsed(banner, baseAd)
    }

    /**
     * Expansion reaches both the primary and the secondary listener.
     */
    override fun onBannerExpanded(banner: BannerAdView, baseAd: BaseBannerAd?) {
        primaryListener?.onBannerExpanded(banner, baseAd)
        secondaryListener?.onBannerExpanded(banner, baseAd)
    }

    override fun onBannerLoadFailed(banner: BannerAdView, errorCode: AdErrorCode, errorMessage: String?, baseAd: BaseBannerAd?) {
        primaryListener?.onBannerLoadFailed(banner, errorCode, errorMessage, baseAd)
        secondaryListener?.onBannerLoadFailed(banner, errorCode, errorMessage, baseAd)
    }

    override fun onBannerLoaded(banner: BannerAdView, baseAd: BaseBannerAd?) {
        primaryListener?.onBannerLoaded(banner, baseAd)
        secondaryListener?.onBannerLoaded(banner, baseAd)
    }

    override fun onBannerNetworkFailed(banner: BannerAdView, errorCode: AdErrorCode, message: String, baseAd: BaseBannerAd?) {
        secondaryListener?.onBannerNetworkFailed(banner, errorCode, message, baseAd)
    }

    override fun onBannerNetworkRequested(banner: BannerAdView) {
        secondaryListener?.onBannerNetworkRequested(banner)
    }

    override fun onBannerNetworkTimed(banner: BannerAdView, baseAd: BaseBannerAd?) {
        secondaryListener?.onBannerNetworkTimed(banner, baseAd)
    }

    override fun onBannerShown(banner: BannerAdView, baseAd: BaseBannerAd?) {
        secondaryListener?.onBannerShown(banner, baseAd)
    }

    override fun onBannerShownSdk(banner: BannerAdView, baseAd: BaseBannerAd?) {
        secondaryListener?.onBannerShownSdk(banner, baseAd)
    }

    override fun onBannerViewFailed(banner: BannerAdView, errorCode: AdErrorCode, errorMessage: String?, baseAd: BaseBannerAd?) {
        primaryListener?.onBannerViewFailed(banner, errorCode, errorMessage, baseAd)
        secondaryListener?.onBannerViewFailed(banner, errorCode, errorMessage, baseAd)
    }

    override fun onBannerAdParameterTracked(banner: BannerAdView, baseAd: BaseBannerAd?, adParameterTracked: BidUrlType, isTracked: Boolean) {
        primaryListener?.onBannerAdParameterTracked(banner, baseAd, adParameterTracked, isTracked)
        secondaryListener?.onBannerAdParameterTracked(banner, baseAd, adParameterTracked, isTracked)
    }

    /**
     * BannerAdView.destroy calls this to empty both slots.
     */
    fun clearListeners() {
        primaryListener = null
        secondaryListener = null
    }

    /**
     * Setting one slot leaves the other untouched. Null is not an ExtendedBannerListener, so
     * setListener(null) clears only the primary slot, and a registered extended listener keeps
     * receiving events.
     */
    fun setListener(listener: BannerEventListener?) {
        when (listener) {
            is ExtendedBannerListener -> {
                secondaryListener = listener
            }
            else -> {
                primaryListener = listener
            }
        }
    }
}
