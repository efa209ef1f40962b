/*
 * Coordinates a menu activity's side menu with its screen navigation. attach takes the presenter
 * from the Lazy and registers listeners with MenuActionsDirector, and detach undoes both, so any
 * method that reaches menuView!! or menuState needs attach to have run first. Selections come from
 * the menu listener, from start intents and from direct openMenuItem calls. They end either in
 * showMenuItem, which records the item in MenuItemState, marks it in the presenter and nav bar,
 * navigates and then closes the menu after the next layout, or in a direct AppFlowCoordinator
 * call. The current item also decides banner rotation, and resumeFragments starts counter streams
 * that push badge numbers into the presenter.
 */
package app.mainmenu

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import auth.AuthSessionManager
import app.ads.nativead2.BannerAdController
import app.chat.backend.UnreadMessagesUpdater
import co.briroto.x.R
import com.common.main.MenuActivity
import app.ads.viewcount.ViewCountExperiment
import app.ads.viewcount.ViewCountLimiter
import dagger.Lazy
import ads.state.AdStateProvider
import disposables.DisposableUtil
import feedcache.FeedCacheEntry
import navigation.NavigationHost
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.logging.Logger
import app.logging.SoftAssertions
import androidx.core.view.doOnNextLayout
import counters.Counters2
import menu.MenuActionsDirector
import mobi.garlavel.menu.MenuItem as MenuItem2
import menu.MenuState
import menu.StatsMenuActionListener
import app.prefetch.FeedPositionHolder
import app.prefetch.MenuItemState
import menu.MenuStarter
import offerfeed.OfferFeedManager
import mobi.garlavel.analytics.inner.json.TriggerNum
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.orm.model.Counters
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens
import app.feed3.FeedTypeProvider
import app.androidutil.AndroidVersion
import toolbar.FeatureClickHandler
import navigation.NavigationIcon
import toolbar.ToolbarMenuController as ToolbarCallbacks
import toolbar.ToolbarController
import mobi.garlavel.di.scope.ActivityScope
import java.io.Serializable

/** One per activity: MenuActivity attaches it, and its intent router and fragments open items through the same one. */
@ActivityScope
class MenuController @Inject constructor(
    private val counterManagerDelegate: Counters2,
    private val unreadCountMessagesUpdater: UnreadMessagesUpdater,
    private val rootNavigationController: AppFlowCoordinator,
    private val menuCacheRepository: FeedPositionHolder,
    private val menuActionsDirector: MenuActionsDirector,
    private val statsMenuActionListener: StatsMenuActionListener,
    private val currentMenuItemProvider: MenuItemState,
    private val menuViewHolderLazy: Lazy<BaseMenuPresenter>,
    private val innerEventsTracker: AnalyticsEventSender,
    private val rootMenuItemProvider: FeedTypeProvider,
    private val bannerAdController: BannerAdController,
    private val authSessionManager: AuthSessionManager,
    private val offerFeedManager: OfferFeedManager,
    private val menuStarter: MenuStarter,
    private val menuCriterion: MenuCriterion,
    private val newFeaturedCounterManager: ViewCountLimiter,
    private val newCounterAndroidCriterion: ViewCountExperiment,
    private val dispatchersProvider: AdStateProvider,
    private val menuNavBarController: MenuNavBarController,
    private val shortsCriterion: ShortsCriterion,
) : NavigationHost {

    /**
     * Set in attach; every !! dereference below assumes attach has already run.
     */
    private var menuView: BaseMenuPresenter? = null
    /**
     * Held only between attach and detach, so the listener callbacks check it for null before
     * using the activity.
     */
    private var activity: MenuActivity? = null
    /**
     * Rx subscription created in resumeFragments and released by disposeCounters.
     */
    private var countersSubscription: Disposable? = null
    /**
     * Kept so that a repeated resumeFragments cancels the previous collector before starting
     * another.
     */
    private var unreadCountJob: Job? = null
    /**
     * The toolbar currently bound to the presenter; the ToolbarListener callbacks act only while
     * it is non-null.
     */
    private var toolbarController: ToolbarController? = null

    /**
     * Read once at construction, while onBackPressed reads rootMenuItemProvider.getFeedType() live; the
     * two can differ if the feed type changes later.
     */
    private val defaultItem = rootMenuItemProvider.getFeedType()
    /**
     * Registered with MenuActionsDirector in attach and removed in detach.
     */
    private val menuListener: MenuListener = MenuListener()
    /**
     * Public so the toolbar side can report title, visibility and alpha changes; each call is
     * forwarded to the presenter only while a toolbar controller is attached.
     */
    val toolbarListener = ToolbarListener()
    /**
     * Runs the unread-count collector; detach cancels its context, which stops that collector.
     */
    private var coroutineScope: CoroutineScope =
        CoroutineScope(dispatchersProvider.fallbackState)

    /**
     * Throws if called before attach or while the presenter has no state.
     */
    private val menuState: MenuState
        get() = menuView!!.menuState!!

    /**
     * Read live from MenuItemState, so it reflects setMenuItem and restoreState calls made
     * anywhere.
     */
    val currentItem: MenuItem2?
        get() = currentMenuItemProvider.menuItem

    fun getLayoutRes() = R.layout.menu_activity

    /**
     * Returns true when the press was consumed. An open menu is closed first; with the menu icon
     * showing, the root feed type either exits or is navigated to; anything else is left to the
     * caller.
     */
    fun onBackPressed(): Boolean {
        return if (menuState == MenuState.SHOWN) {
            updateRotationForItem()
            updateView()
            true
        } else if (isMenuToolbarShown()) {
            val menuItem = rootMenuItemProvider.getFeedType()
            if (currentItem === menuItem) {
                innerEventsTracker.trackTriggerEvent(
                    "back",
                    "other app",
                    null,
                    TriggerNum.UNKNOWN,
                    null
                )
                // Tracked as leaving the app just before exiting.
                rootNavigationController.exit()
                true
            } else {
                // Selects the item first so the presenter, state holder and nav bar already agree
                // when the navigation happens.
                applyMenuItem(menuItem)
                rootNavigationController.toMenu(menuItem)
                true
            }
        } else {
            false
        }
    }

    /**
     * Must run before any other method that touches the presenter. It binds the presenter to the
     * root view with the saved state and registers both menu listeners.
     */
    fun attach(state: Bundle?, activity: MenuActivity) {
        this.activity = activity
        createMenuView().run {
            attachTo(activity.findViewById(R.id.root), state)
            menuView = this
        }
        menuActionsDirector.addListener(menuListener)
        menuActionsDirector.addListener(statsMenuActionListener)
    }

    /**
     * Counterpart of attach: cancels coroutines, detaches the presenter, unregisters the listeners
     * and drops the activity reference.
     */
    fun detach() {
        coroutineScope.coroutineContext.cancel()
        menuView!!.detach()
        menuActionsDirector.removeListener(menuListener)
        menuActionsDirector.removeListener(statsMenuActionListener)
        activity = null
    }

    /**
     * Called on resume. Starts the counter and unread streams, pushes current values at once,
     * restores the selection and stops banner rotation if the menu is open.
     */
    fun resumeFragments() {
        // Counters are read on the IO scheduler and delivered on the main thread, because
        // onCountersUpdated touches views.
        countersSubscription = counterManagerDelegate
            .countersObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onCountersUpdated)

        if (newCounterAndroidCriterion.isCountingEnabled()) {
            unreadCountJob?.cancel()
            unreadCountJob = newFeaturedCounterManager
                .countFlow
                .distinctUntilChanged()
                .onEach { menuView!!.setUnreadCount(newFeaturedCounterManager.count) }
                .launchIn(coroutineScope)
            // Pushes the current count immediately, since the flow collector only reports later
            // changes.
            menuView!!.setUnreadCount(newFeaturedCounterManager.count)
        }

        menuView!!.updateCounters(counterManagerDelegate.counters)
        // A pending item from the presenter wins. Otherwise the stored item is reselected, with
        // its channel when the pending data is a ZenmeLin.
        if (!menuView!!.hasPendingItem() && null != currentItem) {
            menuView!!.selectItem(
                currentItem!!,
                (pendingData as? ZenmeLin)?.title
            )
        }
        // While the menu covers the screen, banner rotation stays off, matching onMenuShown.
        if (menuState == MenuState.SHOWN) {
            applyBannerRotation(false)
        }
    }

    /**
     * Any previous controller is released first. Because removeToolbarController only releases
     * when its argument equals the stored one, passing the stored one always releases it.
     */
    fun setToolbarController(toolbarController: ToolbarController) {
        this.toolbarController?.let { toolbarController ->
            removeToolbarController(toolbarController)
        }
        this.toolbarController = toolbarController
        menuView!!.attachToolbar(toolbarController)
    }

    fun replaceToolbarController(toolbarController: ToolbarController) {
        this.toolbarController?.let { toolbarController ->
            removeToolbarController(toolbarController)
        }
        this.toolbarController = toolbarController
        menuView!!.attachToolbar(toolbarController)
    }

    /**
     * Ignores a controller that is not the attached one, so a late remove from an older screen
     * cannot unbind a newer toolbar.
     */
    fun removeToolbarController(toolbarController: ToolbarController) {
        if (this.toolbarController == toolbarController) {
            menuView!!.releaseToolbar()
            this.toolbarController = null
        }
    }

    /**
     * Closes the menu and reapplies rotation for the current item, but only when the menu is open.
     */
    fun updateViewIfShown() {
        if (menuState == MenuState.SHOWN) {
            updateRotationForItem()
            updateView()
        }
    }

    /**
     * Dispatches on the item and the type of data. Feed items with ZenmeLin data pass it as start
     * data, SUBSCRIPTIONS may open the offer feed instead, premium items hide the banner, GAMES
     * and PROFILE carry their own extras, and every other case only sets the restart flag.
     */
    fun openMenuItem(menuItem: MenuItem2, data: Any? = null) {
        if ((menuItem === MenuItem2.CHANNEL_FEED || menuItem === MenuItem2.SHUFFLE) &&
            null != data && data is ZenmeLin
        ) {
            // Reopening the current item drops its cached feed position
            val showPrevious = isCurrentItem(menuItem)
            if (showPrevious) {
                menuCacheRepository.setFeedPosition(FeedCacheEntry())
            }
            showMenuItem(
                menuItem, bundleOf(
                    "intent.restart_fragment" to showPrevious,
                    "intent.start_data" to data
                ), data
            )
        } else if (menuItem === MenuItem2.SUBSCRIPTIONS && !offerFeedManager.isSubscriptionsFeed()) {
            // When the subscriptions feed is not active, the offer feed opens as compilation
            // content and the selection state stays unchanged.
            rootNavigationController.openCompilationContent(
                offerFeedManager.getFeedId(), "",
                offerFeedManager.getFeedName(), true
            )
            updateView()
        } else if (menuItem === MenuItem2.PREMIUM || menuItem === MenuItem2.MY_PREMIUM || menuItem === MenuItem2.LTO || menuItem === MenuItem2.TRIAL) {
            // The banner is hidden before navigating to the paid screens; the menu is closed only
            // after the next layout of the root view.
            bannerAdController.setVisibility(View.GONE)
            rootNavigationController.toMenu(menuItem)
            activity?.findViewById<View>(R.id.root)?.doOnNextLayout { updateView() }
        } else if (menuItem === MenuItem2.GAMES) {
            // An "opened_from" value from a Bundle is kept; any other data falls back to "menu".
            val openFrom = (data as? Bundle)?.getString("opened_from") ?: "menu"
            showMenuItem(
                menuItem,
                bundleOf("opened_from" to openFrom)
            )
        } else if (menuItem === MenuItem2.PROFILE && data is MonoGalleryIntentInfo) {
            showMenuItem(
                menuItem,
                bundleOf("intent.start_data" to data)
            )
        } else {
            // Example: nothing selected yet and feed type FEATURED; opening FEATURED counts as
            // current, so its cached position is cleared and the fragment restarts.
            val restartFragment = isCurrentItem(menuItem)
            if (restartFragment) {
                menuCacheRepository.setFeedPosition(FeedCacheEntry())
            }
            showMenuItem(
                menuItem,
                bundleOf(
                    "intent.restart_fragment" to restartFragment
                )
            )
        }
    }

    /**
     * The page's data needs a session (the profile's gallery start reads the user), so it goes
     * along only when logged in; otherwise the item opens bare and its screen offers the sign-in.
     */
    fun openPageWithCheckForLogin(menuItem: MenuItem2, data: Any?) {
        if (authSessionManager.isLoggedIn()) openMenuItem(menuItem, data) else openMenuItem(menuItem)
    }

    private fun createMenuView(): BaseMenuPresenter {
        return menuViewHolderLazy.get()
    }

    private fun applyBannerRotation(isShowBannerAds: Boolean) {
        bannerAdController.setRotationEnabled(isShowBannerAds)
    }

    /**
     * Updates presenter, state holder and nav bar in that order; the presenter shows the ZenmeLin
     * title when the data is one.
     */
    private fun applyMenuItem(menuItem: MenuItem2, menuItemData: Any? = null) {
        menuView!!.selectItem(menuItem, (menuItemData as? ZenmeLin)?.title)
        currentMenuItemProvider.setMenuItem(menuItem, menuItemData)
        menuNavBarController.setCurrentItem(menuItem)
    }

    fun showMenuItem(menuItem: MenuItem2, bundle: Bundle? = null, menuItemData: Any? = null) {
        applyMenuItem(menuItem, menuItemData)
        rootNavigationController.toMenu(menuItem, bundle)
        // Closing waits for the next layout of the root view so that it happens after the
        // navigation has been applied.
        activity?.findViewById<View>(R.id.root)?.doOnNextLayout { updateView() }
    }

    /**
     * Data stored together with the current item, such as ZenmeLin or MonoGalleryIntentInfo passed
     * to openMenuItem.
     */
    private val pendingData: Any?
        get() = currentMenuItemProvider.menuItemData

    /**
     * The menu icon in the toolbar marks a root screen; onBackPressed uses this to decide between
     * exit and returning to the feed.
     */
    fun isMenuToolbarShown(): Boolean {
        return toolbarController?.toolbarData?.navigationIcon == NavigationIcon.MENU
    }

    /**
     * With no item selected, the root feed type counts as current.
     */
    private fun isCurrentItem(menuItem: MenuItem2) =
        (currentItem ?: rootMenuItemProvider.getFeedType()) === menuItem

    /**
     * True when a feed position is cached, for example one seeded by handleStartIntent.
     */
    fun hasCachedData(): Boolean {
        return menuCacheRepository.getFeedPosition() != null
    }

    /**
     * Seeds the cache from a GarlaVel start payload, then picks the screen: an explicit start
     * fragment, the current item kept when restart is false, or the default item. When the intent
     * names no fragment and the presenter has a pending item, nothing is shown here.
     */
    fun handleStartIntent(intent: Intent) {
        var data: Parcelable? = null
        // The typed getter for Parcelable and Serializable extras is used from Android 13; older
        // versions use the deprecated untyped one.
        if (AndroidVersion.isAndroid13OrHigher()) {
            data = intent.getParcelableExtra("intent.start_data", Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            data = intent.getParcelableExtra("intent.start_data")
        }
        val garlaVel = if (data is GarlaVel) data else null
        garlaVel?.let {
            // Builds a one-item feed at position 0 marked as having more pages, so the feed screen
            // can show this item first and then load the rest.
            val position = FeedCacheEntry()
            val feed = GarlaVelFeed()
            feed.content.items.add(garlaVel)
            feed.content.paging.setHasNext(true)
            position.feed = feed
            position.position = 0
            menuCacheRepository.setFeedPosition(position)
        }
        if (intent.hasExtra("intent.start_fragment")) {
            var data: Serializable? = null
            if (AndroidVersion.isAndroid13OrHigher()) {
                data = intent.getSerializableExtra("intent.start_fragment", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                data = intent.getSerializableExtra("intent.start_fragment")
            }
            // All intent extras are passed on as the fragment arguments.
            if (data is MenuItem2) {
                showMenuItem(data, intent.extras)
            } else {
                // Logged as an error, and the default item is shown instead.
                Logger.error("MainMenuItem wasn't specified")
                showMenuItem(defaultItem, intent.extras)
            }
        } else if (!menuView!!.hasPendingItem()) {
            val currentItem = currentItem
            // Defaults to true, so an intent without the flag opens the default item.
            val restartFragment = intent.getBooleanExtra("intent.restart_fragment", true)
            if (!restartFragment && null != currentItem) {
                showMenuItem(currentItem, intent.extras, pendingData)
            } else {
                showMenuItem(defaultItem, intent.extras)
            }
        }
    }

    /**
     * Ends the counter subscription started in resumeFragments; the unread collector keeps running
     * until detach.
     */
    fun disposeCounters() {
        DisposableUtil.dispose(countersSubscription)
    }

    /**
     * Re-enables unread message updates, which hiding the toolbar or opening the menu turn off.
     */
    fun showUnreadCounter() {
        unreadCountMessagesUpdater.setUpdatesEnabled(true)
    }

    fun setFlipperHelper(flipperHelper: FeatureClickHandler) {
        menuView!!.setFlipperHelper(flipperHelper)
    }

    private fun onCountersUpdated(counters: Counters) {
        menuView!!.updateCounters(counters)
    }

    /**
     * State holder first, then presenter; onRestoreInstanceState reads the state holder back and
     * reselects its item.
     */
    fun onSaveInstanceState(out: Bundle) {
        currentMenuItemProvider.saveState(out)
        menuView!!.saveState(out)
    }

    fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        currentMenuItemProvider.restoreState(savedInstanceState)
        currentItem?.let { menuItem ->
            applyMenuItem(menuItem, pendingData)
        }
    }

    /**
     * Returns false, reporting to NavigationHost that this controller has no navigation of its
     * own.
     */
    override fun hasOwnNavigation(): Boolean {
        return false
    }

    fun clearMenuCache() {
        menuCacheRepository.clear()
    }

    /**
     * Turns banner rotation on or off from the current item; with no current item nothing changes.
     */
    private fun updateRotationForItem() {
        currentItem?.let {
            when (it) {
                // Feed-like items always rotate banners.
                MenuItem2.FEATURED,
                MenuItem2.EXPLORE,
                MenuItem2.CHANNEL_FEED,
                MenuItem2.SHUFFLE,
                MenuItem2.GAMES,
                -> applyBannerRotation(true)

                // These screens rotate banners only for logged-in users.
                MenuItem2.COLLECTIVE,
                MenuItem2.SUBSCRIPTIONS,
                -> applyBannerRotation(authSessionManager.isLoggedIn())

                // These screens follow the shorts criterion.
                MenuItem2.PROFILE, MenuItem2.MAP, MenuItem2.CHATS,
                MenuItem2.PREMIUM, MenuItem2.MY_PREMIUM, MenuItem2.LTO, MenuItem2.TRIAL,
                MenuItem2.ACTIONS,
                -> applyBannerRotation(shortsCriterion.isEnabled)
            }
        }
    }

    /**
     * Closes the menu drawer if it is open.
     */
    private fun updateView() {
        menuView!!.closeIfOpen()
    }

    inner class ToolbarListener : ToolbarCallbacks {

        override fun onTitleCleared() {
            if (null != toolbarController) {
                menuView!!.showNavigation()
            }
        }

        override fun setToolbarVisible(isVisible: Boolean) {
            if (null != toolbarController) {
                menuView!!.setToolbarVisible(isVisible)
            }
        }

        override fun setSecondaryTitle(secondaryTitle: String) {
            if (null != toolbarController) {
                menuView!!.setSecondaryTitle(secondaryTitle)
            }
        }

        override fun onToolbarReset() {
            if (null != toolbarController) {
                menuView!!.hideNavigation()
            }
        }

        override fun setToolbarAlpha(alpha: Float) {
            if (null != toolbarController) {
                menuView!!.setAlpha(alpha)
            }
        }
    }

    /**
     * Handles actions that MenuActionsDirector reports; it is registered only between attach and
     * detach.
     */
    private inner class MenuListener : MenuActionsDirector.MenuActionsListener {
        /**
         * After navigating to the add screen, the menu is closed and rotation is reapplied as if
         * the menu had been refreshed.
         */
        override fun onAddMemeRequested() {
            if (null == activity) {
                SoftAssertions.fail("Try add meme, but menu activity is null")
            } else {
                rootNavigationController.navigateTo(FragmentScreens.addMemeScreen())
                onMenuRefreshed()
            }
        }

        override fun onMenuRefreshed() {
            updateRotationForItem()
            updateView()
        }

        /**
         * Goes through the activity so that the activity's own back handling runs, which in turn
         * can reach this controller's onBackPressed.
         */
        override fun onBackRequested() {
            if (null == activity) {
                SoftAssertions.fail("Try menu back, but menu activity is null")
            } else {
                activity!!.onBackPressed()
            }
        }

        override fun onItemSelected(newMenuItem: MenuItem2, options: Any?) {
            openMenuItem(newMenuItem, options)
        }

        override fun onHideToolbar() {
            unreadCountMessagesUpdater.setUpdatesEnabled(false)
        }

        /**
         * Stops banner rotation and unread updates while the menu is open. When MenuCriterion is
         * enabled, MenuStarter receives the fragment manager and the current item; otherwise the
         * presenter is told directly.
         */
        override fun onMenuShown() {
            applyBannerRotation(false)
            if (menuCriterion.isEnabled()) {
                val fm = activity!!.supportFragmentManager
                // The ten listed items are passed through as they are; any other item, or none,
                // becomes null.
                val startedMenuItem = when (currentItem) {
                    MenuItem2.FEATURED -> MenuItem.FEATURED
                    MenuItem2.COLLECTIVE -> MenuItem.COLLECTIVE
                    MenuItem2.SUBSCRIPTIONS -> MenuItem.SUBSCRIPTIONS
                    MenuItem2.CHATS -> MenuItem.CHATS
                    MenuItem2.CHANNEL_FEED -> MenuItem.CHANNEL_FEED
                    MenuItem2.MAP -> MenuItem.MAP
                    MenuItem2.PROFILE -> MenuItem.PROFILE
                    MenuItem2.EXPLORE -> MenuItem.EXPLORE
                    MenuItem2.SHUFFLE -> MenuItem.SHUFFLE
                    MenuItem2.GAMES -> MenuItem.GAMES
                    else -> null
                }
                menuStarter.start(fm, startedMenuItem)
            } else {
                menuView!!.onMenuShown()
            }
            unreadCountMessagesUpdater.setUpdatesEnabled(false)
        }
    }

    companion object
}
