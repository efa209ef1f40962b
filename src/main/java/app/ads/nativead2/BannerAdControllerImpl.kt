/*
 * Registers three listeners on the banner manager and forwards the activity's start, resume,
 * pause, stop and destroy to it. attach puts the manager's view into the given frame, applies the
 * stored visibility and starts a load. detach reports to the watchdog and logger, empties the
 * frame and forgets the view. Visibility, rotation and pause calls forward to the manager and
 * watchdog. The shown listener records whether a banner appeared and from which tier, which is
 * what getBannersData reads.
 */
package app.ads.nativead2

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import ads.analytics2.AdAnalyticData
import ads.analytics2.AdEventListener
import ads.analytics2.AdManager
import ads.autoopen.AutoOpenAdListener
import ads.autoopen.AutoOpenBannerListener
import ads.autoopen.FeedAdsCriterion
import feed.merge.ListenerHolder
import mobi.garlavel.view.FrameLayoutEx

/**
 * The main screen's banner slot when mediated banners are on (AdsModuleFactory): the banner manager follows
 * the activity's lifecycle, puts its view into the ad frame, and reports its events to the banner analytics
 * and the tap watchdog. The report panel pauses it; screens without banners stop its rotation.
 */
class BannerAdControllerImpl(
    private val bannerAdManager: AdManager,
    lifecycle: Lifecycle,
    private val logsBannerLogger: AutoOpenAdListener,
    private val watchdog: AutoOpenBannerListener,
    bannerAdSemaphore: BannerAdSemaphore,
    bannerAdListener: AdEventListener,
    contentProvider: ListenerHolder,
    fragmentManager: FragmentManager,
    noHideBannerWithNativeAdCriterion: FeedAdsCriterion,
) : BannerAdController, DefaultLifecycleObserver {

    private var adFrame: FrameLayoutEx? = null
    private var bannerView: View? = null

    /** The tier of the banner now on screen, null until one is shown. */
    private var shownTier: String? = null
    /**
     * Set by the shown listener and cleared by detach; getBannersData returns nothing while it is
     * false.
     */
    private var isShown = false

    /**
     * Kept even with no frame attached, so a visibility set before attach is applied when attach
     * runs.
     */
    override var bannerState: Int = View.VISIBLE

    private val shownListener = object : AdEventListener {
        override fun onShownSdk(adAnalyticData: AdAnalyticData) {
            isShown = true
            shownTier = adAnalyticData.tier
        }
    }

    init {
        bannerAdManager.addListener(bannerAdListener)
        bannerAdManager.addListener(watchdog)
        bannerAdManager.addListener(shownListener)
        lifecycle.addObserver(this)
    }

    override fun attach(adFrame: FrameLayoutEx) {
        this.adFrame = adFrame
        // createView may return null; then nothing is added, and bannerView stays null, so
        // getBannersData returns an empty map. A view still inside an earlier parent is removed
        // first, because an Android view can have only one parent and addView would throw.
        bannerView = bannerAdManager.createView(adFrame)?.also { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            adFrame.addView(view)
        }
        adFrame.visibility = bannerState
        watchdog.onContainerAttached(adFrame, bannerAdManager)
        bannerAdManager.loadAd(false)
    }

    override fun detach() {
        // With no frame attached, this returns at once, so a second detach, or one before attach,
        // reports nothing to the watchdog or the logger.
        val frame = adFrame ?: return
        watchdog.onContainerDetached(frame, bannerAdManager)
        logsBannerLogger.onFinished(bannerAdManager)
        frame.removeAllViews()
        adFrame = null
        bannerView = null
        // Clearing this means a report screenshot taken after detach lists no banner; shownTier
        // stays until the next shown event replaces it.
        isShown = false
    }

    override fun setVisibility(visibility: Int) {
        bannerState = visibility
        adFrame?.visibility = visibility
        // The watchdog counts only View.VISIBLE as visible, so INVISIBLE and GONE both reach it as
        // hidden; it is told even when no frame is attached.
        watchdog.onVisibilityChanged(bannerAdManager, visibility == View.VISIBLE)
    }

    override fun setRotationEnabled(enabled: Boolean) {
        if (enabled) bannerAdManager.setBannerResumed(false) else bannerAdManager.setBannerPaused(false)
    }

    override fun pauseAd() = bannerAdManager.setBannerPaused(true)

    override fun resumeAd() = bannerAdManager.setBannerResumed(false)

    override fun getBannersData(): Map<View, BannerAdInfo> {
        val view = bannerView ?: return emptyMap()
        // Example: after a shown event whose tier is "t1", this maps the banner view to
        // BannerAdInfo("SHOW", "t1"); before any shown event it returns an empty map.
        return if (isShown) mapOf(view to BannerAdInfo("SHOW", shownTier)) else emptyMap()
    }

    override fun onStart(owner: LifecycleOwner) = bannerAdManager.onStart()

    override fun onResume(owner: LifecycleOwner) = bannerAdManager.onResume()

    override fun onPause(owner: LifecycleOwner) = bannerAdManager.onPause()

    override fun onStop(owner: LifecycleOwner) = bannerAdManager.onStop()

    override fun onDestroy(owner: LifecycleOwner) {
        // The observer removes itself from the lifecycle and takes the shown listener off before
        // the manager's own teardown runs.
        owner.lifecycle.removeObserver(this)
        bannerAdManager.removeListener(shownListener)
        bannerAdManager.onDestroy()
    }
}
