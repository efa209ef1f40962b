/*
 * Hosts a banner ad in a FrameLayout and owns the BannerAdManager that the factory creates for it.
 * Each MiteZaBannerAd callback it overrides is relayed into a BannerListenerDispatcher.
 * startVisibilityTracking sets the active flag, shows the banner and resumes both adapters, while
 * stopVisibilityTracking and detaching from the window clear that flag. Loads that arrive while
 * inactive are hidden. View and window visibility changes share lastVisibility as the baseline for
 * their change check. After destroy the manager is null, so every manager call does nothing.
 */
package ads.banner

import android.app.Activity
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import ads.banner4.BannerAdManager
import ads.banner4.BannerAdManagerFactory
import ads.bidding9.BidUrlType
import com.common.models.AdData
import com.miteza.adapter.BaseBannerAd
import com.miteza.base_ad.BannerEventListener
import com.miteza.base_ad.MiteZaBannerAd
import app.ads.errors.AdErrorCause
import ads.nativead.model.NativeAdInfo
import ads.WebViewUtils

/**
 * A banner container that forwards MiteZaBannerAd callbacks through BannerListenerDispatcher and
 * drives its BannerAdManager from visibility changes and tracking state.
 */
class BannerAdView(activity: Activity, attrs: AttributeSet? = null) : FrameLayout(activity, attrs), MiteZaBannerAd {

    /**
     * Null when there is no manager, as after destroy, or when the manager has no current adapter.
     */
    val adCreativeIdBundle: NativeAdInfo?
        get() = adViewController?.getCurrentAdapter()?.getCreativeIdBundle()

    /**
     * Read from the manager's pending adapter instead of the current one.
     */
    val secondaryAdCreativeIdBundle: NativeAdInfo?
        get() = adViewController?.getPendingAdapter()?.getCreativeIdBundle()

    private var adViewController: BannerAdManager? = null

    override fun getAdViewController(): BannerAdManager? = adViewController

    /**
     * True between startVisibilityTracking and stopVisibilityTracking. Both set it before checking
     * for a manager, so the flag follows the caller even when no manager exists.
     */
    private var active = false

    private var destroyed = false

    /**
     * Only onVisibilityChanged checks this flag, and onWindowVisibilityChanged ignores it.
     */
    private var pauseOnVisibilityChange = false

    private val eventDispatcher = BannerListenerDispatcher()

    /**
     * Baseline for both visibility callbacks, taken from the view's visibility during
     * construction.
     */
    private var lastVisibility: Int = visibility

    init {
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        // This must stay below the adViewController declaration. Kotlin runs property initializers
        // and init blocks in source order, so an earlier init would have its manager overwritten
        // by the null initializer.
        setAdViewController(BannerAdManagerFactory.create(activity, this))
    }

    /**
     * Calls the manager's resumeCurrentAd. It is used when the view becomes hidden and when
     * tracking stops.
     */
    private fun pauseController() {
        adViewController?.resumeCurrentAd()
    }

    private fun resumeController() {
        adViewController?.resumePendingAd()
    }

    // region Main Ad Management
    private fun pausePrimaryAd() {
        adViewController?.getCurrentAdapter()?.resume()
    }

    private fun pauseSecondaryAd() {
        adViewController?.getPendingAdapter()?.resume()
    }

    /**
     * Visible and active resumes the current adapter. Visible but inactive does nothing. Not
     * visible calls pauseController, whatever the active flag.
     */
    private fun setAdVisibility(visibility: Int) {
        if (adViewController == null) return
        when {
            FeatureClickHandler.isVisible(visibility) -> { // is visible
                if (active) {
                    pausePrimaryAd()
                }
            }
            else -> {
                pauseController()
            }
        }
    }

    fun releaseCurrent() {
        adViewController?.clearCurrentAd()
    }

    // endregion

    fun destroy() {
        if (destroyed) {
            return
        }
        destroyed = true
        if (childCount > 0) {
            removeAllViews()
        }
        // The manager is destroyed before the reference is dropped, and the listeners are cleared
        // last, so later events reach no one.
        adViewController?.destroy()
        adViewController = null
        eventDispatcher.clearListeners()
    }

    // region Event Dispatching

    fun notifyBannerCleared() {
        eventDispatcher.onBannerCleared(this)
    }

    fun notifyBannerShown(baseAd: BaseBannerAd?) {
        eventDispatcher.onBannerShown(this, baseAd)
    }

    // endregion

    fun stopVisibilityTracking() {
        if (!active) {
            return
        }

        active = false

        if (adViewController == null) {
            return
        }

        WebViewUtils.disableHardwareLayer(this)
        pauseController()
    }

    override fun onAdBlocked(reason: String, baseAd: BaseBannerAd?) {
        eventDispatcher.onBannerBlocked(this, reason, baseAd)
    }

    override fun onAdClicked(baseAd: BaseBannerAd?) {
        eventDispatcher.onBannerClicked(this, baseAd)
    }

    override fun onAdCollapsed(baseAd: BaseBannerAd?) {
        eventDispatcher.onBannerCollapsed(this, baseAd)
    }

    override fun onAdExpanded(baseAd: BaseBannerAd?) {
        eventDispatcher.onBannerExpanded(this, baseAd)
    }

    override fun onAdImpressionSdk(baseAd: BaseBannerAd?) {
        eventDispatcher.onBannerShownSdk(this, baseAd)
    }

    override fun onAdLoadFailed(errorInfo: AdErrorCause, baseAd: BaseBannerAd?, failedHbAdData: AdData?) {
        // Forwards the code and message from AdErrorCause; failedHbAdData is not passed on.
        eventDispatcher.onBannerLoadFailed(this, errorInfo.miteZaErrorCode, errorInfo.detailMessage, baseAd)
    }

    override fun onAdLoaded(bannerView: View?, baseAd: BaseBannerAd?) {
        // Listeners hear about the load before the active check, so they get it whether or not the
        // view is tracking.
        eventDispatcher.onBannerLoaded(this, baseAd)

        if (active) {
            return
        }

        // When not tracking, the new banner is hidden and the pending ad is resumed;
        // startVisibilityTracking shows it later.
        val controller = adViewController ?: return
        controller.hideBannerView()
        resumeController()
    }

    override fun onAdParameterTracked(bannerView: View?, baseAd: BaseBannerAd?, adParameterTracked: BidUrlType, isTracked: Boolean) {
        eventDispatcher.onBannerAdParameterTracked(this, baseAd, adParameterTracked, isTracked)
    }

    override fun onAdViewFailed(errorInfo: AdErrorCause, baseAd: BaseBannerAd?) {
        eventDispatcher.onBannerViewFailed(this, errorInfo.miteZaErrorCode, errorInfo.detailMessage, baseAd)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Active stays false after reattaching until startVisibilityTracking runs again.
        stopVisibilityTracking()
    }

    override fun onLoadFailed(miteZaErrorCode: AdErrorCause) {
        // Reported as a network failure with no ad attached.
        eventDispatcher.onBannerNetworkFailed(this, miteZaErrorCode.miteZaErrorCode, miteZaErrorCode.detailMessage, null)
    }

    override fun onLoadSucceeded() {
        eventDispatcher.onBannerNetworkTimed(this, null)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Ignores changes on descendants, and does nothing unless setPauseOnVisibilityChange(true)
        // was called.
        if (changedView != this || !pauseOnVisibilityChange) {
            return
        }

        if (!FeatureClickHandler.isVisibilityChanged(lastVisibility, visibility)) {
            return
        }

        lastVisibility = visibility

        setAdVisibility(visibility)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        // Not gated by pauseOnVisibilityChange, so any window change that passes the check reaches
        // setAdVisibility.
        if (!FeatureClickHandler.isVisibilityChanged(lastVisibility, visibility)) {
            return
        }

        lastVisibility = visibility

        setAdVisibility(visibility)
    }

    override fun release() {
        // Only signals onBannerNetworkRequested; it frees nothing.
        eventDispatcher.onBannerNetworkRequested(this)
    }

    fun startVisibilityTracking() {
        if (active) {
            return
        }

        active = true

        if (adViewController == null) {
            return
        }

        WebViewUtils.resumeWebViewIn(this)

        val controller = adViewController ?: return
        // Shows the banner, then calls resume() on the current and pending adapters.
        controller.showBannerView()
        pausePrimaryAd()
        pauseSecondaryAd()
    }

    fun updateAd(baseAd: BaseBannerAd?) {
        adViewController?.displayAd(baseAd)
    }

    fun setAdViewController(adViewController: BannerAdManager) {
        // Replaces the reference without destroying the previous manager.
        this.adViewController = adViewController
    }

    fun setBannerAdListener(listener: BannerEventListener?) {
        eventDispatcher.setListener(listener)
    }

    fun setPauseOnVisibilityChange(pauseOnVisibilityChange: Boolean) {
        this.pauseOnVisibilityChange = pauseOnVisibilityChange
    }
}
