/*
 * MenuActivity hosts the main menu screen and ties its injected controllers to the activity
 * lifecycle. onCreate injects the fields, wires banner, report, toast, badge and interstitial
 * controllers onto the ad and bottom containers, and onDestroy detaches or clears them. A flag
 * saved in instance state makes sure the launch intent is handled once, in onResume; later intents
 * are handled in onNewIntent. An application-wide lifecycle callback asks needShowAdOnStartManager
 * to show an ad whenever any activity resumes. Ad-close events are routed into back handling, and
 * featured updates can reopen the featured section.
 */
package mobi.garlavel.main

import invites.InAppInviteNotificationsController
import featured.FeaturedController
import navigation.FragmentFactory
import navigation.MenuIntentHandler
import navigation.UserInteractionController
import adreport.AdReportManager
import adreport.BannerAdReportController
import adreport.BannerAdReportWatcher
import menudata.NotificationCounterManager
import menudata.SectionType
import rootnav.RootNavigationController
import banner.BannerAdViewLoader
import banner.BannerConfigFactory
import ads.BannerAdController
import ads.NativeAdTimer
import pending.PendingAdRequests
import adrequest.AdRequest
import restart.RestartAfterBackgroundCriterion
import notificationsscreen.NotificationsScreenCriterion
import feed.FeedFeaturedActivityController
import app.analytics4.AnalyticsEventSender as InnerEventsTracker
import premium.PremiumHideAdController
import callbacks.LifecycleCallbacks
import logging.Logger
import appopen.AppOpenSourceController
import adblock.AdBlockerAnalyticsController
import badges.MenuBadgeController
import loading.LoadingState
import interstitial.AdCloseListener
import interstitial.InterstitialActionLoadingController
import interstitial.InterstitialInActionAdController
import subscription.PlayServicesSubscription
import adonstart.NeedShowAdOnStartManager
import adfree.AdFreeStateController
import boost.BoostPostUpsellCriterion
import disposal.Disposer
import results.ActivityResultManager
import registries.TimerRegistry
import registries.CacheRegistry
import privacy.PrivacyDialogController
import adcache.AdOnStartCacheLoader
import permissions.NotificationsScreenPermissionHelper
import menu.FragmentUtils
import menu.MenuController
import menu.MenuNavBarController
import injection.Injector
import handlers.Consumers
import errors.ErrorConsumers
import co.telralio.toast.ToastManagerApi
import co.telralio.toast.ToastShowController
import com.miteza.native_ad.NativeAdMiteZaRepository
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.social.auth.home.ab.NewAuthHomeFragment
import mobi.garlavel.util.google.PlayServicesAvailabilityController
import mobi.garlavel.view.FrameLayoutEx
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class MenuActivity : GarlaVelActivity() {
    @Inject
    lateinit var featuredController: FeaturedController

    @Inject
    lateinit var bannerAdReportController: BannerAdReportController

    @Inject
    lateinit var adReportManager: AdReportManager

    @Inject
    lateinit var premiumHideAdController: PremiumHideAdController

    @Inject
    lateinit var bannerAdController: BannerAdController

    @Inject
    lateinit var menuController: MenuController

    @Inject
    lateinit var menuIntentHandler: MenuIntentHandler

    @Inject
    lateinit var inAppInviteNotificationsController: InAppInviteNotificationsController

    @Inject
    lateinit var rootNavigationController: RootNavigationController

    @Inject
    lateinit var playServicesAvailabilityController: PlayServicesAvailabilityController

    @Inject
    lateinit var bannerAdReportWatcher: BannerAdReportWatcher

    @Inject
    lateinit var activityResultManager: ActivityResultManager

    @Inject
    lateinit var privacyDialogController: PrivacyDialogController

    @Inject
    lateinit var menuBadgeController: MenuBadgeController

    @Inject
    lateinit var pendingAdRequests: PendingAdRequests<AdRequest>

    @Inject
    lateinit var interstitialActionLoadingController: InterstitialActionLoadingController

    /**
     * These three fields share a type, and onDestroy clears each of them.
     */
    @Inject
    lateinit var mitezaRepository: NativeAdMiteZaRepository

    @Inject
    lateinit var mitezaRepliesRepository: NativeAdMiteZaRepository

    @Inject
    lateinit var mitezaCommentsRepository: NativeAdMiteZaRepository

    @Inject
    lateinit var appOpenSourceController: AppOpenSourceController

    @Inject
    lateinit var notificationCounterManager: NotificationCounterManager

    @Inject
    lateinit var interstitialInActionAdController: InterstitialInActionAdController

    @Inject
    lateinit var fragmentFactory: FragmentFactory

    @Inject
    lateinit var restartAfterBackgroundCriterion: RestartAfterBackgroundCriterion

    @Inject
    lateinit var adBlockerAnalyticsController: AdBlockerAnalyticsController

    @Inject
    lateinit var needShowAdOnStartManager: NeedShowAdOnStartManager

    @Inject
    lateinit var feedFeaturedActivityController: FeedFeaturedActivityController

    @Inject
    lateinit var notificationsScreenPermissionHelper: NotificationsScreenPermissionHelper

    @Inject
    lateinit var adOnStartCacheLoader: AdOnStartCacheLoader

    @Inject
    lateinit var innerEventsTracker: InnerEventsTracker

    @Inject
    lateinit var notificationsScreenCriterion: NotificationsScreenCriterion

    @Inject
    lateinit var adFreeStateController: AdFreeStateController

    @Inject
    lateinit var userInteractionController: UserInteractionController

    @Inject
    lateinit var toastShowController: ToastShowController

    @Inject
    lateinit var toastManagerApi: ToastManagerApi

    @Inject
    lateinit var boostPostUpsellCriterion: BoostPostUpsellCriterion

    @Inject
    lateinit var nativeAdTimer: NativeAdTimer

    @Inject
    lateinit var menuNavBarController: MenuNavBarController
    /**
     * Created in onResume and disposed in onPause, so it only spans the resumed period; it is null
     * until the first onResume.
     */
    private var playServicesSubscription: PlayServicesSubscription? = null
    /**
     * Starts false, so the first onResume handles getIntent(). It is set true after any handling
     * and saved and restored, so a recreated activity does not replay its launch intent.
     */
    private var hasProcessedIntent = false
    /**
     * Registered in onCreate and removed in onDestroy; closing an interstitial acts as a back
     * press, and the Boolean result is ignored.
     */
    private val adCloseListener = object : AdCloseListener {
        override fun onAdClosed() {
            handleBackPress()
        }
    }

    /**
     * Passes this activity to openFeaturedIfNeeded, which decides whether anything happens.
     */
    private val featuredCallback =
        FeaturedController.Callback { openFeaturedIfNeeded(this) }

    /**
     * Registered on the Application, so it fires when any activity of the app resumes, not only
     * this one. The cache flag is read from the resumed activity's intent and defaults to false.
     */
    private val activityLifecycleCallbacks: LifecycleCallbacks =
        object : LifecycleCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                Logger.log(
                    activity.localClassName + " resumed, trying show FullScreen Ad (menu = " + this@MenuActivity + ")"
                )
                needShowAdOnStartManager.showAdOnStart(
                    supportFragmentManager,
                    activity,
                    lifecycle,
                    bannerAdController,
                    activity.intent.getBooleanExtra("mobi.garlavel.main.MenuActivity.TRY_SHOW_FROM_CACHE", false)
                )
            }
        }

    private fun isNewAuthHomeShown(): Boolean {
        return FragmentUtils.currentFragment(supportFragmentManager) is NewAuthHomeFragment
    }

    /**
     * The base class handles the result first, then both managers receive every result regardless
     * of request code.
     */
    protected override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.handleActivityResult(requestCode, resultCode, data)
        activityResultManager.onActivityResult(requestCode, resultCode, data)
        adReportManager.onActivityResult(requestCode, resultCode, data)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        Injector.inject(this)
        // The factory must be set before super.onCreate, because super.onCreate recreates saved
        // fragments through the fragment manager's factory.
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
        // A restored instance registers the callbacks in onRestoreInstanceState
        if (savedInstanceState == null) {
            getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }
        feedFeaturedActivityController.start()
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(menuController.rootView())
        val adContainer: FrameLayoutEx = findViewById<FrameLayoutEx>(R.id.adContainer)
        val bottomContainer: ViewGroup = findViewById(R.id.bottomContainer)
        // Receives the saved state, which is null on a fresh start.
        menuController.init(savedInstanceState, this)
        menuNavBarController.visibilityInitialized(bottomContainer)
        featuredController.addCallback(featuredCallback)
        bannerAdController.attach(adContainer)
        bannerAdReportController.attach(adContainer)
        premiumHideAdController.attach(adContainer)
        inAppInviteNotificationsController.start()
        toastShowController.attach(bottomContainer, this, innerEventsTracker)
        bannerAdReportWatcher.start()
        interstitialInActionAdController.init(this)
        interstitialInActionAdController.addListener(adCloseListener)
        menuBadgeController.start()
        notificationCounterManager.start()
        adBlockerAnalyticsController.start(lifecycleScope)
        notificationsScreenPermissionHelper.init(
            this,
            innerEventsTracker,
            notificationsScreenCriterion.isAvailable()
        )
        // With false, content is laid out behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            toastManagerApi.show(boostPostUpsellCriterion.isEnabled()) {
                rootNavigationController.openMonoGallery(MonoGalleryIntentInfo(it, 2))
            }
        }

        BannerAdViewLoader.get().load(
            BannerConfigFactory.create(true, true)
        ).attach(bottomContainer)
    }

    protected override fun onDestroy() {
        // The listener is removed before detach, mirroring its registration after init in
        // onCreate.
        interstitialInActionAdController.removeListener(adCloseListener)
        interstitialInActionAdController.detach()
        // Unregistered unconditionally, since either onCreate or onRestoreInstanceState registered
        // it.
        getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        mitezaRepository.clear()
        mitezaCommentsRepository.clear()
        mitezaRepliesRepository.clear()
        nativeAdTimer.clear()
        menuBadgeController.detach()
        toastShowController.detach()
        inAppInviteNotificationsController.detach()
        bannerAdController.detach()
        bannerAdReportController.detach()
        premiumHideAdController.detach()
        featuredController.removeCallback(featuredCallback)
        menuController.release()
        menuNavBarController.detach()
        bannerAdReportWatcher.stop()
        adBlockerAnalyticsController.cancel()
        // Both registries are cleared through static calls just before the base onDestroy.
        TimerRegistry.clear()
        CacheRegistry.clear()
        super.onDestroy()
    }

    protected override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent() calls, such as the one in onResume passed to
        // appOpenSourceController, see this new intent.
        setIntent(intent)
        rootNavigationController.updateState()
        menuIntentHandler.handle(intent)
        // Set after handling so the next onResume does not handle this intent a second time.
        hasProcessedIntent = true
    }

    protected override fun onPause() {
        // Paired with LoadingState.Resumed in onResumeFragments, so loading is paused whenever the
        // activity is not in the foreground.
        interstitialActionLoadingController.setState(LoadingState.Paused)
        Disposer.dispose(playServicesSubscription)
        super.onPause()
        menuController.pause()
        rootNavigationController.pauseState()
    }

    /**
     * The system calls this after onStart, and only when saved state exists, so onCreate skips
     * registration in that case.
     */
    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        menuController.restoreState(savedInstanceState)
        menuIntentHandler.restore(savedInstanceState)
        // Defaults to false if the key is absent, which makes onResume handle the current intent.
        hasProcessedIntent = savedInstanceState.getBoolean(HAS_PROCESSED_INTENT_KEY, false)
    }

    protected override fun onResume() {
        super.onResume()
        feedFeaturedActivityController.resume()
        // True once the intent has been handled, whether here, in onNewIntent, or before a
        // restore.
        if (hasProcessedIntent == false) {
            menuIntentHandler.handle(intent)
            hasProcessedIntent = true
        }

        // Success values are discarded; the subscription is kept only so onPause can dispose it.
        playServicesSubscription =
            playServicesAvailabilityController.checkAvailability(this)
                .subscribe(Consumers.empty(), ErrorConsumers.create())
        appOpenSourceController.handleIntent(intent)
    }

    /**
     * Runs after the hosted fragments have resumed, so navigation state and menu content are
     * refreshed against live fragments.
     */
    protected override fun onResumeFragments() {
        super.onResumeFragments()
        rootNavigationController.updateState()
        menuController.resumeContent()
        adOnStartCacheLoader.load(this, lifecycle)
        interstitialActionLoadingController.setState(LoadingState.Resumed)
        notificationsScreenPermissionHelper.onResume()
    }

    protected override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        menuController.saveState(outState)
        menuIntentHandler.save(outState)
        // Saved so onRestoreInstanceState can read it back under the same key.
        outState.putBoolean(HAS_PROCESSED_INTENT_KEY, hasProcessedIntent)
    }

    protected override fun onStart() {
        super.onStart()
        menuController.start()
        // Shown on every start and dismissed in onStop, so the dialog never outlives a stop.
        privacyDialogController.show()
    }

    protected override fun onStop() {
        feedFeaturedActivityController.stop()
        privacyDialogController.dismiss()
        super.onStop()
        // Checked after super.onStop. When true, finishAffinity closes this task's activities and
        // exitProcess(0) ends the whole process, so code after this point does not run.
        if (interstitialInActionAdController.shouldExit()) {
            finishAffinity()
            exitProcess(0)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Android calls onUserInteraction for each key, touch or trackball event dispatched to
        // this activity.
        userInteractionController.onInteraction()
    }

    /**
     * Returns true when the press is consumed. The order is: the base class first, then going back
     * from the new auth home screen, and otherwise whatever menuIntentHandler.handleBack decides.
     */
    protected override fun handleBackPress(): Boolean {
        if (super.handleBackPress()) {
            return true
        }
        if (isNewAuthHomeShown()) {
            rootNavigationController.navigateBack()
            return true
        }
        return menuIntentHandler.handleBack()
    }

    private fun openFeaturedIfNeeded(menuActivity: MenuActivity) {
        // The check passes only if both the activity and the menu are active and the
        // restart-after-background criterion is not satisfied.
        if (menuActivity.isActive && menuActivity.menuController.isActive && menuActivity.restartAfterBackgroundCriterion.isSatisfied().not()) {
            val selectedSection = menuActivity.menuController.currentSection()
            // Only a currently selected FEATURED section is reopened; if another section is
            // selected, nothing happens.
            if (selectedSection == SectionType.FEATURED) {
                menuActivity.menuController.openSection(selectedSection)
            }
        }
    }

    companion object {
        /**
         * Used by onSaveInstanceState and onRestoreInstanceState, so both must use the same key.
         */
        private const val HAS_PROCESSED_INTENT_KEY = "mobi.garlavel.main.MenuActivity.HAS_PROCESSED_INTENT_KEY"
    }
}
