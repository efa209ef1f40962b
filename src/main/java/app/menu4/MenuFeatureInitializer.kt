/*
 * Supplies the menu feature with its dependencies by registering a factory with MenuFacade and
 * adapting app-wide services to the MenuDependencies contract. When MenuFacade invokes the
 * factory, createMenuHolder pulls the EvlaRel component from ComponentRegistry, which triggers
 * that initializer's lazy lookup on first use. It then passes that component and a holder into
 * MenuDependenciesImpl. Nearly every member re-resolves Injector.getAppComponent() on each call
 * rather than storing it, so results track the current session, counters and flags. Navigation
 * goes through MenuActionsImpl, built per activity, which forwards every action to that activity's
 * MenuActionsDirector and, when opening a feed, first selects it in the EvlaRel manager.
 */
package app.menu4

import mobi.garlavel.di.component.ActivityComponent
import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatActivity
import evlarel.EvlaRelComponent
import evlarel.EvlaRelManager
import app.consent.ComponentFactory
import app.consent.DependencyHolder as ComponentHolder
import coroutines.CoroutinesDispatchersProvider
import formatting.formatNumber
import app.fragment.injection.Injector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asFlow
import app.logging.Logger
import app.consent.MenuDependencies
import menufeature.MenuActions
import menufeature.MenuApi
import menufeature.MenuCriteria
import menufeature.MenuFacade
import menu.MenuActionsDirector
import mobi.garlavel.menu.MenuItem as MenuItem2
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.ProfileInfoInterop
import app.registry.ComponentRegistry
import app.registry.Initializable
import resources.ResourceProvider
import app.store.StoreFactory

class MenuFeatureInitializer : Initializable {

    override fun initialize() {
        Logger.logD()
        registerMenuHolder()
    }

    private fun registerMenuHolder() {
        // This registers a function reference, not an instance. Nothing below runs, and
        // ComponentRegistry.evlaRelFeature is not touched, until MenuFacade calls
        // createMenuHolder.
        MenuFacade.setDependencies(::createMenuHolder)
    }

    /**
     * The getFeedsApi argument is evaluated each time this factory runs, before
     * createWithDependencies receives it. The lambda then gets the holder plus that component,
     * typed as EvlaRelComponent.
     */
    private fun createMenuHolder(): MenuDependencies =
        ComponentFactory.createWithDependencies(
            ComponentRegistry.evlaRelFeature.getFeedsApi()
        ) { holder, evlaRelApi: EvlaRelComponent ->
            createMenuDependencies(holder, evlaRelApi)
        }

    private fun createMenuDependencies(
        holder: ComponentHolder<MenuDependencies>,
        evlaRelApi: EvlaRelComponent
    ): MenuDependencies {
        return MenuDependenciesImpl(evlaRelApi, holder)
    }

    fun getFeatureApi(): MenuApi {
        return MenuFacade.getComponent()
    }

    /**
     * Holds the EvlaRel component for feed selection and manager access; all other data is fetched
     * from the app component when a member is called.
     */
    private class MenuDependenciesImpl(
        private val evlaRelApi: EvlaRelComponent,
        private val holder: ComponentHolder<MenuDependencies>
    ) : MenuDependencies {
        override fun getInnerAnalytics(): AnalyticsLogger {
            return with(Injector.getAppComponent()) { innerAnalytic.innerEventsTracker }
        }

        /**
         * Returns a factory rather than an instance, so the menu can build actions for whichever
         * activity hosts it. Each call creates a new MenuActionsImpl bound to that activity and to
         * the captured evlaRelApi.
         */
        override fun getMenuActionsProvider(): (AppCompatActivity) -> MenuActions {
            return { activity: AppCompatActivity ->
                createMenuActions(
                    evlaRelApi,
                    activity
                )
            }
        }

        /**
         * Null means logged out. When logged in, fields come straight from the session's userInfo
         * and a null nick becomes an empty string. The badge URL is passed only when the paid
         * badge is enabled and a badge exists. Example: with the paid badge disabled, that
         * argument is null even for a user who has a badge.
         */
        override fun getProfileInfo(): ProfileInfoInterop? {
            val authSessionManager = Injector.getAppComponent().authSessionManager
            return if (authSessionManager.isLoggedIn()) {
                ProfileInfoInterop(
                    authSessionManager.session.userInfo.photoUrl,
                    authSessionManager.session.userInfo.subscribersCount,
                    authSessionManager.session.userInfo.subscriptionsCount,
                    authSessionManager.session.userInfo.nick.orEmpty(),
                    authSessionManager.session.userInfo.isVerified,
                    Injector.getAppComponent().nicknameColorManager.getCurrentUserNicknameColor(),
                    if (Injector.getAppComponent().paidSubscriptionCriterion
                            .isPaidBadgeEnabled()
                    ) {
                        authSessionManager.session.userInfo.badge?.badgeUrl
                    } else {
                        null
                    }
                )
            } else {
                null
            }
        }

        /**
         * asFlow turns the RxJava 3 stream from unreadCountMessagesUpdater into a cold Flow. Each
         * emitted count is formatted, and a null formatting result is emitted as an empty string.
         */
        override fun getUnreadCountFlow(): Flow<String> {
            return Injector.getAppComponent().unreadCountMessagesUpdater.observeUnreadCount().asFlow()
                .map { it!!.formatNumber().orEmpty() }
        }

        /**
         * Returns a fresh MenuCriteriaImpl per call; it holds no state, so instances are
         * interchangeable.
         */
        override fun getMenuCriteria(): MenuCriteria = MenuCriteriaImpl()

        override fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider {
            return with(Injector.getAppComponent()) { coroutinesDispatchersProvider }
        }

        /**
         * The lambda defers the work: each invocation runs buildMenuCounters again and returns a
         * new map built from the current counters.
         */
        override fun getMenuItemTitles(): () -> Map<MenuItem, String> {
            return { buildMenuCounters() }
        }

        override fun getResourcesProvider(): ResourceProvider = with(Injector.getAppComponent()) {
            resourcesProvider
        }

        /**
         * Fetched from the EvlaRel component on every call, not stored here.
         */
        override fun getEvlaRelManager(): EvlaRelManager {
            return evlaRelApi.getEvlaRelManager()
        }

        override fun getStoreFactory(): StoreFactory {
            return with(Injector.getAppComponent()) {
                storeFactory
            }
        }

        // Counter text for each visible menu item; items without a counter get an empty string.
        private fun buildMenuCounters(): Map<MenuItem, String> {
            // counters and feedsCount are read once, so every entry in one map comes from the same
            // snapshot. The view-counting switch, by contrast, is checked when the FEATURED entry
            // is built.
            val counters = Injector.getAppComponent().counters.counters
            val feedsCount = Injector.getAppComponent().boostProvider.count
            // MenuItem2 is an import alias of the same MenuItem type, so each branch returns its
            // input. The when is an expression with no else, so a new enum constant will not
            // compile until a branch is added here and in openMenuItem. associateWith then keys
            // the map by these items in visible order, and a repeated item keeps one entry.
            return Injector.getAppComponent().unreadCountProvider.getVisibleItems().map {
                when (it) {
                    MenuItem2.FEATURED -> MenuItem.FEATURED
                    MenuItem2.COLLECTIVE -> MenuItem.COLLECTIVE
                    MenuItem2.SUBSCRIPTIONS -> MenuItem.SUBSCRIPTIONS
                    MenuItem2.CHATS -> MenuItem.CHATS
                    MenuItem2.MAP -> MenuItem.MAP
                    MenuItem2.PROFILE -> MenuItem.PROFILE
                    MenuItem2.EXPLORE -> MenuItem.EXPLORE
                    MenuItem2.CHANNEL_FEED -> MenuItem.CHANNEL_FEED
                    MenuItem2.SHUFFLE -> MenuItem.SHUFFLE
                    MenuItem2.PREMIUM -> MenuItem.PREMIUM
                    MenuItem2.LTO -> MenuItem.LTO
                    MenuItem2.TRIAL -> MenuItem.TRIAL
                    MenuItem2.MY_PREMIUM -> MenuItem.MY_PREMIUM
                    MenuItem2.GAMES -> MenuItem.GAMES
                    MenuItem2.ACTIONS -> MenuItem.ACTIONS
                }
            }.associateWith { menuItem ->
                when (menuItem) {
                    MenuItem.FEATURED -> {
                        // With view counting on, the featured counter comes from the view
                        // counter instead of counters.featured, as in the old menu.
                        val count = if (Injector.getAppComponent().timerProvider.isCountingEnabled()){
                            feedsCount
                        } else {
                            counters.featured
                        }
                        count.formatNumber().orEmpty()
                    }
                    MenuItem.COLLECTIVE -> counters.collective.formatNumber().orEmpty()
                    MenuItem.SUBSCRIPTIONS -> counters.subscriptions.formatNumber().orEmpty()
                    // PROFILE shows counters.news. Example: visible items FEATURED, CHATS and
                    // PROFILE yield three entries in that order. FEATURED holds a formatted count,
                    // CHATS has no counter branch and gets an empty string, and PROFILE holds the
                    // formatted news count.
                    MenuItem.PROFILE -> counters.news.formatNumber().orEmpty()
                    else -> ""
                }
            }
        }

        private fun createMenuActions(
            evlaRelApi: EvlaRelComponent,
            activity: AppCompatActivity
        ): MenuActions {
            return MenuActionsImpl(activity, evlaRelApi)
        }

        /**
         * activity is only a constructor parameter, not a field. It is used in init to reach the
         * activity component and is not retained.
         */
        private class MenuActionsImpl(
            activity: AppCompatActivity,
            private val evlaRelApi: EvlaRelComponent
        ) : MenuActions {
            private val menuActionsDirector: MenuActionsDirector

            /**
             * Precondition: Injector must hold an activity component for this activity. Otherwise
             * the !! throws NullPointerException while the menu builds its actions.
             */
            init {
                val activityComponent: ActivityComponent =
                    Injector.getActivityComponent(activity)!!
                menuActionsDirector = activityComponent.menuActionsDirector
            }

            override fun openSettings() {
                menuActionsDirector.openSettings()
            }

            override fun openSearch() {
                menuActionsDirector.openSearch()
            }

            override fun openStudio() {
                menuActionsDirector.openStudio()
            }

            /**
             * Direct opens pass null as the second argument to navigate; only openShuffle and
             * openZenmeLin pass a feed.
             */
            override fun openMap() {
                menuActionsDirector.navigate(MenuItem2.MAP, null)
            }

            override fun close() {
                menuActionsDirector.onHidden()
            }

            override fun openShuffle(zenmeLin: ZenmeLin) {
                menuActionsDirector.navigate(MenuItem2.SHUFFLE, zenmeLin)
            }

            override fun openMyProfile() {
                menuActionsDirector.navigate(MenuItem2.PROFILE, null)
            }

            /**
             * The feed is marked selected in the EvlaRel manager before the director navigates
             * with it, so the selection is already made when navigation starts.
             */
            override fun openZenmeLin(zenmeLin: ZenmeLin) {
                evlaRelApi.getEvlaRelManager().selectFeed(zenmeLin)
                menuActionsDirector.navigate(MenuItem2.CHANNEL_FEED, zenmeLin)
            }

            override fun openExplore() {
                menuActionsDirector.navigate(MenuItem2.EXPLORE, null)
            }

            override fun openMenuItem(item: MenuItem) {
                // Reverse of the mapping in buildMenuCounters. No feed is passed, so CHANNEL_FEED
                // and SHUFFLE opened here navigate with null, unlike openZenmeLin and
                // openShuffle.
                menuActionsDirector.navigate(
                    when (item) {
                        MenuItem.FEATURED -> MenuItem2.FEATURED
                        MenuItem.COLLECTIVE -> MenuItem2.COLLECTIVE
                        MenuItem.SUBSCRIPTIONS -> MenuItem2.SUBSCRIPTIONS
                        MenuItem.CHATS -> MenuItem2.CHATS
                        MenuItem.MAP -> MenuItem2.MAP
                        MenuItem.CHANNEL_FEED -> MenuItem2.CHANNEL_FEED
                        MenuItem.PROFILE -> MenuItem2.PROFILE
                        MenuItem.EXPLORE -> MenuItem2.EXPLORE
                        MenuItem.SHUFFLE -> MenuItem2.SHUFFLE
                        MenuItem.PREMIUM -> MenuItem2.PREMIUM
                        MenuItem.LTO -> MenuItem2.LTO
                        MenuItem.TRIAL -> MenuItem2.TRIAL
                        MenuItem.MY_PREMIUM -> MenuItem2.MY_PREMIUM
                        MenuItem.GAMES -> MenuItem2.GAMES
                        MenuItem.ACTIONS -> MenuItem2.ACTIONS
                    }, null
                )
            }

            override fun openGames() {
                menuActionsDirector.navigate(MenuItem2.GAMES, null)
            }
        }

        /**
         * Stateless: every flag, title and interval is read from the app component at call time,
         * so toggles take effect on the next query without re-creating the criteria.
         */
        private class MenuCriteriaImpl : MenuCriteria {
            override fun isGamesEnabled(): Boolean {
                return with(Injector.getAppComponent()) { menuCriterion.isGamesEnabled() }
            }

            override fun isActionsEnabled(): Boolean {
                return with(Injector.getAppComponent()) {
                    menuCriterion.isActionsEnabled()
                }
            }

            override fun isStudioEnabled(): Boolean {
                return with(Injector.getAppComponent()) {
                    studioCriterion.isStudioEnabled
                }
            }

            override fun isPremiumEnabled(): Boolean {
                return with(Injector.getAppComponent()) {
                    getPremiumFlag().isPremiumEnabled()
                }
            }

            override fun getLtoTitle(): String {
                return with(Injector.getAppComponent()) {
                    limitedTimeOfferManager.getTitle()
                }
            }

            override fun getTrialTitle(): String {
                return with(Injector.getAppComponent()) {
                    trialManager.getTitle()
                }
            }

            override fun isShuffleEnabled(): Boolean {
                return with(Injector.getAppComponent()) {
                    menuCriterion.isShuffleEnabled()
                }
            }

            override fun isSynoNixEnabled(): Boolean {
                return with(Injector.getAppComponent()) {
                    getPremiumFlag().isSynoNixEnabled()
                }
            }

            override fun getCountersUpdateInterval(): Long {
                return with(Injector.getAppComponent()) {
                    menuCriterion.getCountersUpdateInterval()
                }
            }

            override fun getPremiumTitle(): String {
                return with(Injector.getAppComponent()) {
                    getPremiumOfferManager().getTitle()
                }
            }
        }
    }
}
