/*
 * Hosts the main menu screen and wires many injected menu, ad, toast and navigation controllers to
 * its views. Collaborators attach in onCreate and are detached or cleared in onDestroy. The launch
 * intent is routed once, on the first onResume; later intents go through onNewIntent. A flag saved
 * in the instance state keeps a recreated screen from routing its intent again. The navigator is
 * attached in onNewIntent and onResumeFragments and removed in onPause. An application-wide
 * lifecycle callback tries to show a full-screen ad whenever any activity of the app resumes.
 */
package com.common.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import app.activityresult.ActivityResultDispatcher as ActivityResultManager
import ads.action.AdState
import adblocker.AdBlockerAnalyticsController
import app.adstate.AdObjectCache
import app.adstate.AdRecordCache
import interstitial.onstart.cache.AdOnStartCacheLoader
import ads.banner.report.AdReportManager
import ads.banner.report.BannerAdOverlay
import ads.banner.report.BannerInfoTracker
import app.analytics4.AnalyticsEventSender
import app.core.LaunchTracker
import menu.tabs.BadgeCounter
import app.boost3.BoostPostCriterion
import co.telralio.toast.ToastManagerApi
import co.telralio.toast.ToastShowController
import co.briroto.x.R
import com.miteza.native_ad.NativeAdMiteZaRepository
import lanvitec.LanviTecFragmentHost
import lanvitec.LanviTecUiController
import ads.debug.DebugAnalyticsHandler
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Provider
import disposables.DisposableUtil
import app.startup3.SessionTracker
import app.gallery.tracking.ContentViewTracker
import app.banner.BannerDisplay
import app.fragment.injection.Injector
import app.ads6.AdEventListener
import app.ads6.AdHost
import app.ads6.AdStateListener
import chat.invite.InvitesPresenter
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import app.logging.Logger
import app.mainmenu.FragmentUtils
import app.mainmenu.MenuController
import app.mainmenu.MenuNavBarController
import mobi.garlavel.menu.MenuItem as MenuItem2
import notifications.NotificationCounterManager
import app.intent.BuilderFragmentFactory
import app.intent.IntentRouter
import app.intent.UnitEventChannel
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.social.auth.home.ab.NewAuthHomeFragment
import mobi.garlavel.util.google.PlayServicesAvailabilityController
import mobi.garlavel.view.FrameLayoutEx
import app.ads.nativead2.BannerAdController
import app.ads.nativead2.NativeAdTimer
import app.navigation3.AppFlowCoordinator
import notificationpermission.NotificationsScreenPermissionHelper
import notificationsscreen.NotificationsScreenCriterion
import ads.banner2.AdBanner
import privacy.gdpr.PrivacyDialogController
import app.features.profile.PremiumPromoPolicy
import app.ads.cooldown.CooldownCriterion
import app.core.ErrorConsumer
import io.reactivex.rxjava3.internal.functions.Functions

class MenuActivity : GarlaVelActivity() {
    @Inject
    lateinit var adReportManager: AdReportManager

    @Inject
    lateinit var activityResultManager: ActivityResultManager

    @Inject
    lateinit var appLifecycleCriterion: PremiumPromoPolicy

    @Inject
    lateinit var bannerAdController: BannerAdController

    @Inject
    lateinit var bannerAdReportController: BannerAdOverlay

    @Inject
    lateinit var bannerAdReportWatcher: BannerInfoTracker

    @Inject
    lateinit var premiumHideAdController: AdBanner

    @Inject
    lateinit var appOpenSourceController: LaunchTracker

    @Inject
    lateinit var eventSource: Provider<DebugAnalyticsHandler>

    @Inject
    lateinit var featuredController: SessionTracker

    /**
     * Three fields of the same type are injected here, and onDestroy clears each of them.
     */
    @Inject
    lateinit var mitezaCommentsRepository: NativeAdMiteZaRepository

    @Inject
    lateinit var mitezaRepository: NativeAdMiteZaRepository

    @Inject
    lateinit var mitezaRepliesRepository: NativeAdMiteZaRepository

    @Inject
    lateinit var inAppInviteNotificationsController: InvitesPresenter

    @Inject
    lateinit var innerEventsTracker: AnalyticsEventSender

    @Inject
    lateinit var interstitialActionLoadingController: AdStateListener

    @Inject
    lateinit var interstitialInActionAdController: AdHost

    @Inject
    lateinit var menuBadgeController: BadgeCounter

    @Inject
    lateinit var menuController: MenuController

    @Inject
    lateinit var fragmentFactory: BuilderFragmentFactory

    @Inject
    lateinit var notificationCounterManager: NotificationCounterManager

    @Inject
    lateinit var menuIntentHandler: IntentRouter

    @Inject
    lateinit var crossPromotionUiController: LanviTecUiController

    @Inject
    lateinit var crossPromotionAfterInterstitialController: LanviTecFragmentHost

    @Inject
    lateinit var notificationsScreenCriterion: NotificationsScreenCriterion

    @Inject
    lateinit var notificationsScreenPermissionHelper: NotificationsScreenPermissionHelper

    @Inject
    lateinit var playServicesAvailabilityController: PlayServicesAvailabilityController

    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator

    @Inject
    lateinit var privacyDialogController: PrivacyDialogController

    @Inject
    lateinit var adBlockerAnalyticsController: AdBlockerAnalyticsController

    @Inject
    lateinit var userInteractionController: UnitEventChannel

    @Inject
    lateinit var needShowAdOnStartManager: BannerDisplay

    @Inject
    lateinit var adOnStartCacheLoader: AdOnStartCacheLoader

    @Inject
    lateinit var toastShowController: ToastShowController

    @Inject
    lateinit var boostPostUpsellCriterion: BoostPostCriterion

    @Inject
    lateinit var toastManagerApi: ToastManagerApi

    @Inject
    lateinit var menuNavBarController: MenuNavBarController

    @Inject
    lateinit var feedFeaturedActivityController: ContentViewTracker

    @Inject
    lateinit var restartAfterBackgroundCriterion: CooldownCriterion

    @Inject
    lateinit var nativeAdTimer: NativeAdTimer

    /**
     * Holds the Play Services availability subscription, which is replaced on every onResume and
     * disposed in onPause.
     */
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null
    /**
     * False on a fresh create, so the first onResume routes the launch intent. It is restored from
     * HAS_PROCESSED_INTENT_KEY on recreation, so the original intent is not routed a second time.
     */
    private var hasProcessedIntent = false
    /**
     * Lazy, so the same instance is passed to addListener and removeListener. An interstitial
     * event runs the same back handling as a back press, and the returned Boolean is ignored.
     */
    private val interstitialListener by lazy {
        object : AdEventListener {
            override fun onAdEvent() {
                this@MenuActivity.handleBackPressed()
            }
        }
    }
    /**
     * Lazy for the same reason: featuredController must get the identical listener in both
     * addListener and removeListener.
     */
    private val featuredListener by lazy { SessionTracker.Listener { showFeaturedOnStart(this) } }
    /**
     * Registered on the Application, so it fires when any activity of the app resumes, not only
     * this one. The cache flag is read from the resumed activity's intent and defaults to false
     * when absent.
     */
    private val activityLifecycleCallbacks by lazy {
        object : ActivityLifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                Logger.log("${activity.localClassName} resumed, trying show FullScreen Ad (menu = ${this@MenuActivity})")
                needShowAdOnStartManager.show(
                    supportFragmentManager = supportFragmentManager,
                    activity = activity,
                    lifecycle = this@MenuActivity.lifecycle,
                    bannerAdController = bannerAdController,
                    isColdAdFromCache = activity.intent.getBooleanExtra(TRY_SHOW_FROM_CACHE, false)
                )
            }
        }
    }

    /**
     * True only when the top fragment is the auth home fragment; back handling uses this to decide
     * whether to exit.
     */
    private fun isAuthHomeShown(): Boolean = FragmentUtils.getTopFragment(
        supportFragmentManager,
    ) is NewAuthHomeFragment

    /**
     * super runs first, then the result goes to both the dispatcher and the report manager, and
     * neither call can stop the other.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.handleActivityResult(requestCode, resultCode, data)
        activityResultManager.dispatchResult(requestCode, resultCode, data)
        adReportManager.handleActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Both keys are prefixed with the class name, so they do not clash with other entries in
         * the same Bundle or intent extras.
         */
        private const val HAS_PROCESSED_INTENT_KEY = "com.common.main.MenuActivity.HAS_PROCESSED_INTENT_KEY"
        private const val TRY_SHOW_FROM_CACHE = "com.common.main.MenuActivity.TRY_SHOW_FROM_CACHE"

        /**
         * Proceeds only when the screen is in the foreground, the menu toolbar is shown and the
         * restart criterion is disabled. For example, if all three hold and the current item is
         * FEATURED, that item is opened again; for any other item nothing happens.
         */
        private fun showFeaturedOnStart(activity: MenuActivity) {
            if (activity.isInForeground() &&
                activity.menuController.isMenuToolbarShown() &&
                !activity.restartAfterBackgroundCriterion.isEnabled
            ) {
                val item = activity.menuController.currentItem
                if (item == MenuItem2.FEATURED) {
                    activity.menuController.openMenuItem(item)
                }
            }
        }
    }

    override fun onCreate(state: Bundle?) {
        // Injection must come before setFragmentFactory, because fragmentFactory is an injected
        // field. The factory must be set before super.onCreate, which recreates saved fragments.
        Injector.injectActivity(this)
        supportFragmentManager.setFragmentFactory(fragmentFactory)
        super.onCreate(state)
        // On recreation this registration is skipped; onRestoreInstanceState registers the
        // callbacks instead.
        if (state == null) {
            this.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        }
        feedFeaturedActivityController.onActivityCreated()
        // The layout comes from menuController, so adFrame and root exist only once it has been
        // inflated.
        this.setContentView(menuController.getLayoutRes())
        val adLayout = this.findViewById<FrameLayoutEx>(R.id.adFrame)
        val root = this.findViewById<ViewGroup>(R.id.root)
        // Gets the saved state, which is null on a fresh create, so the menu can restore itself.
        menuController.attach(state, this)
        menuNavBarController.attach(root)
        featuredController.addListener(featuredListener)
        // The banner controller, the report overlay and the premium hide controller all attach to
        // the same adFrame container.
        bannerAdController.attach(adLayout)
        bannerAdReportController.attach(adLayout)
        premiumHideAdController.attach(adLayout)
        inAppInviteNotificationsController.attach()
        toastShowController.attach(root, this, innerEventsTracker)
        bannerAdReportWatcher.register()
        interstitialInActionAdController.attach(this)
        interstitialInActionAdController.addListener(interstitialListener)
        // findViewById(R.id.root) resolves to the same view as root above.
        crossPromotionAfterInterstitialController.attach(
            supportFragmentManager,
            findViewById(R.id.root),
            toastShowController
        )
        menuBadgeController.onAttach()
        notificationCounterManager.startObserving()
        adBlockerAnalyticsController.start(this.lifecycleScope)
        notificationsScreenPermissionHelper.init(this, innerEventsTracker, notificationsScreenCriterion.isScreenEnabled())
        // Content is drawn behind the system bars; the Insetter padding below offsets it.
        WindowCompat.setDecorFitsSystemWindows(this.window, false)

        // Runs in lifecycleScope, so it is cancelled when the activity is destroyed. Each gallery
        // navigation the flow requests opens that gallery id through the root navigation
        // controller.
        lifecycleScope.launch {
            toastManagerApi.getToastNavigationFlow(
                isBoostToastEnabled = boostPostUpsellCriterion.isAvailable(),
                navigate = { galleryId: String ->
                    rootNavigationController.openGallery(MonoGalleryIntentInfo(galleryId, 2))
                }
            )
        }
        // Applies inset padding to root and updates it as insets change, since the window no
        // longer fits system windows.
        val insetter = Insetter.builder().padding(windowInsetTypesOf(true, true))
        insetter.applyToView(root)
    }

    override fun onDestroy() {
        // The listener is removed before detach, so a late interstitial event cannot reach a
        // destroyed activity.
        interstitialInActionAdController.removeListener(interstitialListener)
        interstitialInActionAdController.detach()
        // Unregisters even when registration happened in onRestoreInstanceState instead of
        // onCreate.
        this.application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
        mitezaRepository.clear()
        mitezaCommentsRepository.clear()
        mitezaRepliesRepository.clear()
        nativeAdTimer.clear()
        menuBadgeController.detach()
        toastShowController.release()
        inAppInviteNotificationsController.detach()
        bannerAdController.detach()
        bannerAdReportController.detach()
        premiumHideAdController.detach()
        featuredController.removeListener(featuredListener)
        menuController.detach()
        menuNavBarController.detach()
        bannerAdReportWatcher.unregister()

        adBlockerAnalyticsController.cancel()
        // These caches are cleared through their types rather than through instances held by this
        // activity.
        AdRecordCache.clear()
        AdObjectCache.clear()
        crossPromotionAfterInterstitialController.detach(supportFragmentManager)
        // super.onDestroy runs last, after every collaborator has let go of the views and fragment
        // manager.
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so getIntent in onResume, such as handleShortcut and the
        // cache flag check, sees the new one.
        setIntent(intent)
        rootNavigationController.attachNavigator()
        menuIntentHandler.onNewIntent(intent)
        // Set so that the following onResume does not route this intent a second time.
        hasProcessedIntent = true
    }

    override fun onPause() {
        // The paused state is reported before super.onPause; onResumeFragments reports Resumed to
        // balance it.
        this.interstitialActionLoadingController.onAdStateChanged(AdState.Paused)
        DisposableUtil.dispose(this.disposable)
        super.onPause()
        menuController.disposeCounters()
        // The navigator is removed while paused; onResumeFragments and onNewIntent attach it
        // again.
        rootNavigationController.removeNavigator()
    }

    /**
     * Called only when saved state exists, which pairs with the state == null check in onCreate,
     * so the callbacks are registered in exactly one of the two places.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        this.application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        menuController.onRestoreInstanceState(savedInstanceState)
        menuIntentHandler.restoreState(savedInstanceState)
        // Defaults to false when the key is missing, so the intent is then routed on the next
        // onResume.
        hasProcessedIntent = savedInstanceState.getBoolean(HAS_PROCESSED_INTENT_KEY, false)
    }

    override fun onResume() {
        super.onResume()
        feedFeaturedActivityController.onFeedRefresh()
        if (!hasProcessedIntent) {
            menuIntentHandler.onNewIntent(intent)
            hasProcessedIntent = true
        }
        // Success is ignored through an empty consumer, and errors go to ErrorConsumer, so a
        // failed check does not crash the activity.
        disposable = this.playServicesAvailabilityController.ensureAvailable(
            this
        ).subscribe(Functions.emptyConsumer(), ErrorConsumer())
        // Reads the current intent, which may be the one set in onNewIntent.
        appOpenSourceController.handleShortcut(intent)
        crossPromotionUiController.showLanviTec(findViewById(R.id.root), toastShowController)
    }

    /** A video page whose load timed out may try again while this screen is in front. */
    fun canRetryOnTimeout(): Boolean = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)

    /**
     * Runs after the fragments resume, so the navigator and menu fragments are ready before the
     * delayed ad load starts.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        rootNavigationController.attachNavigator()
        menuController.resumeFragments()
        // The delayed load gets this lifecycle, so the delay is tied to this screen's state.
        adOnStartCacheLoader.loadAdWithDelay(this, lifecycle)
        interstitialActionLoadingController.onAdStateChanged(AdState.Resumed)
        notificationsScreenPermissionHelper.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        menuController.onSaveInstanceState(outState)
        menuIntentHandler.saveState(outState)
        // Written after the controllers save their state; onRestoreInstanceState reads it with the
        // same key.
        outState.putBoolean(HAS_PROCESSED_INTENT_KEY, hasProcessedIntent)
    }

    override fun onStart() {
        super.onStart()
        // Shown on every start; onPause disposes the counters again.
        menuController.showUnreadCounter()
        privacyDialogController.onStart()
    }

    override fun onStop() {
        // The tracker and the privacy dialog are told before super.onStop, mirroring onStart,
        // where privacy runs after super.
        feedFeaturedActivityController.onGalleryClosed()
        privacyDialogController.onStop()
        super.onStop()
        // An in-action interstitial still attached on stop ends the whole process
        if (interstitialInActionAdController.isAttached()) {
            finishAffinity()
            exitProcess(0)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key interaction on this screen emits one event on the channel.
        userInteractionController.emitEvent()
    }

    /**
     * Returns true when the back press is handled: first by super, then by exiting when auth home
     * is on top, otherwise the intent router decides. Returning false leaves the press unhandled.
     */
    override fun handleBackPressed(): Boolean {
        if (super.handleBackPressed()) {
            return true
        }
        if (isAuthHomeShown()) {
            rootNavigationController.exit()
            return true
        }
        return menuIntentHandler.onBackPressed()
    }
}
