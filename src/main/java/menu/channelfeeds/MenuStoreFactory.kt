package menu.channelfeeds

import app.ads.viewcount.ViewCountExperiment
import app.consent.MenuDependencies
import app.experiments2.ExperimentSettings
import app.shorts.store.getOrCreateStore
import app.store.ActionQueue
import app.store.Reducer
import app.store.StoreHandle
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import mobi.garlavel.menu.MenuItem
import mvi.BaseExecutor
import viewmodel.retained.InstanceRegistry

/** A change of the menu's state; the store's reducer applies it to the current one. */
private typealias Update = (MenuStore.State) -> MenuStore.State

/**
 * Makes the menu dialog's [MenuStore] once per retained owner from what the app hands the menu
 * feature: the profile header, the entries with their counters (reloaded every
 * MenuCriteria.getCountersUpdateInterval milliseconds; the chats entry shows the unread messages
 * count), the recent and popular channel feeds, and the offer titles. The recent channels and the
 * map card follow the new menu's experiment, the dot counter the featured counter's view-count
 * limit; nothing in the tree holds the featured counter's hiding or the channels opened in the
 * last day, so those stay off.
 */
class MenuStoreFactory @Inject constructor(
    private val dependencies: MenuDependencies,
    private val instanceKeeper: InstanceRegistry,
    private val selectedItem: MenuItem?,
    private val experiments: ExperimentSettings,
) {

    fun create(): MenuStore = instanceKeeper.getOrCreateStore(RetainedStore::class) {
        val criteria = dependencies.getMenuCriteria()
        val menuExperiment = experiments.newMenuExperiment
        RetainedStore(
            dependencies.getStoreFactory().create(
                name = MenuStore::class.java.name,
                initialState = MenuStore.State(
                    profileInfo = dependencies.getProfileInfo(),
                    menuItems = dependencies.getMenuItemTitles()(),
                    selectedMenuItem = selectedItem,
                    isNeedHideFeaturedCounter = false,
                    isDotCounterEnabled = ViewCountExperiment(experiments).isLimitEnabled(),
                    isMapCardInMenuEnabled = !menuExperiment.isMapCardInMenuDisabled,
                    limitedTimeOfferTitle = criteria.getLtoTitle(),
                    trialTitle = criteria.getTrialTitle(),
                    isRecentChannelsEnabled = menuExperiment.isRecentChannelsEnabled,
                    recentEvlaRel = emptyList(),
                    popularEvlaRel = emptyList(),
                    recentEvlaRelForLastDay = emptySet(),
                    isAddMemeVisible = criteria.isStudioEnabled(),
                ),
                bootstrapper = ActionQueue(Unit),
                executorFactory = { MenuExecutor(dependencies) },
                reducer = UpdateReducer,
            )
        )
    }

    /** Follows the channel feeds and the unread count, and reloads the counters on a timer. */
    private class MenuExecutor(
        private val dependencies: MenuDependencies,
    ) : BaseExecutor<Nothing, Unit, MenuStore.State, Update, Nothing>(
        dependencies.getCoroutinesDispatchersProvider().fallbackState,
    ) {
        override fun executeAction(action: Unit) {
            val feeds = dependencies.getEvlaRelManager()
            feeds.getActiveFeeds().onEach { recent -> emit { it.copy(recentEvlaRel = recent) } }.launchIn(scope)
            feeds.getInactiveFeeds().onEach { popular -> emit { it.copy(popularEvlaRel = popular) } }.launchIn(scope)
            dependencies.getUnreadCountFlow()
                .onEach { count -> emit { it.copy(menuItems = it.menuItems.withChats(count)) } }
                .launchIn(scope)
            scope.launch {
                val interval = dependencies.getMenuCriteria().getCountersUpdateInterval()
                while (isActive) {
                    delay(interval)
                    val titles = dependencies.getMenuItemTitles()()
                    emit { it.copy(menuItems = titles.withChats(it.menuItems[MenuItem.CHATS])) }
                }
            }
        }

        /** The chats entry, when shown, takes [count]; the app's titles leave it empty. */
        private fun Map<MenuItem, String>.withChats(count: String?): Map<MenuItem, String> =
            if (count != null && MenuItem.CHATS in this) this + (MenuItem.CHATS to count) else this
    }

    private object UpdateReducer : Reducer<MenuStore.State, Update> {
        override fun MenuStore.State.reduce(msg: Update): MenuStore.State = msg(this)
    }

    private class RetainedStore(
        store: StoreHandle<Nothing, MenuStore.State, Nothing>,
    ) : MenuStore, StoreHandle<Nothing, MenuStore.State, Nothing> by store
}
