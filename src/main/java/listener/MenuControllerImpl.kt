package listener

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.analytics.menu.MenuEvents
import app.binding.BindScope
import app.binding.Binder2
import app.binding.BindingEvent
import app.binding.events
import app.binding.toStateFlow
import app.lifecycle3.ObserverRegistry
import app.menu.MenuScreen
import app.util2.throttleFirst
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import menu.channelfeeds.ChannelGroup
import menu.channelfeeds.MenuStore
import menu.controller.MenuListener
import menu.controller.MenuParamsProvider
import menu.state.MenuStateMapper
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.impl.R
import resources.ResourceProvider

class MenuControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: MenuStateMapper,
    private val menuStore: MenuStore,
    private val dismissDialogProvider: () -> Unit,
    private val analyticsTracker: AnalyticsLogger,
    private val resourcesProvider: ResourceProvider,
    private val menuParamsProvider: MenuParamsProvider
) : ItemListener {

    var listener: MenuListener? = null
        private set

    /**
     * listener is read when each event fires, so a change here applies to the next click without
     * rebinding.
     */
    override fun onItemSelected(listener: MenuListener?) {
        this.listener = listener
    }

    override fun onViewCreated(view: MenuScreen, lifecycle: ObserverRegistry) {

        // The bindings are scoped to lifecycle using BindingEvent.CREATE_DESTROY.
        Binder2.bind(lifecycle, BindingEvent.CREATE_DESTROY,
            coroutinesDispatchersProvider.fallbackState
        ) {
            bindState(view, lifecycle, this)
        }
    }

    private fun bindState(view: MenuScreen, lifecycle: ObserverRegistry, bind: BindScope) {

        bind.bindRenderer(
            menuStore.toStateFlow().map { stateToViewModelTransformer(it) },
            view
        )

        // Every click is forwarded to listener, but only the profile, premium-type and my-premium
        // items are logged. Each handler dismisses the dialog last, after notifying and logging.
        bind.bindEvent(view.events.filterIsInstance<MenuScreen.MenuEvent.CommonItemClick>()
            .throttleFirst()) {
                listener?.onItemSelected(it.item)
                when (it.item) {
                    MenuItem.PROFILE -> {
                        // "list_menu" tells this path apart from the header profile click, which
                        // logs "top_menu".
                        MenuEvents.logMenuProfileTapped(analyticsTracker, "list_menu")
                    }
                    MenuItem.LTO,
                    MenuItem.TRIAL,
                    MenuItem.PREMIUM -> {
                        MenuEvents.logMenuPremiumTapped(analyticsTracker)
                    }
                    MenuItem.MY_PREMIUM -> {
                        MenuEvents.logMenuSynoNixTapped(analyticsTracker)
                    }
                    else -> {}
                }
                dismissDialogProvider()
            }

        bind.bindEvent(view.events.filterIsInstance<MenuScreen.MenuEvent.MapClick>()
            .throttleFirst()) {
                listener?.onMenuClosed()
                dismissDialogProvider()
            }

        bind.bindEvent(view.events.filterIsInstance<MenuScreen.MenuEvent.ProfileClick>()
            .throttleFirst()) {
                listener?.onTopMenuClicked()
                MenuEvents.logMenuProfileTapped(analyticsTracker, "top_menu")
                dismissDialogProvider()
            }

        bind.bindEvent(view.events.filterIsInstance<MenuScreen.MenuEvent.SearchClick>()
            .throttleFirst()) {
                listener?.onSearchClicked()
                dismissDialogProvider()
            }

        bind.bindEvent(view.events.filterIsInstance<MenuScreen.MenuEvent.StudioClick>()
            .throttleFirst()) {
                listener?.onStudioClicked()
                dismissDialogProvider()
            }

        // The feed is looked up in the store's current state at click time. If no feed with that
        // id exists in the group, the handler returns early, so nothing is logged and the dialog
        // stays open. If listener is null, the lookup is skipped but the event is still logged and
        // the dialog dismissed.
        bind.bindEvent(view.events.filterIsInstance<MenuScreen.MenuEvent.ZenmeLinClick>()
            .throttleFirst()) { event ->
                listener?.let { listener ->
                    val feed =
                        when (event.group) {
                            ChannelGroup.POPULAR ->
                                menuStore.state.popularEvlaRel.find { it.id == event.id }
                            ChannelGroup.RECENT ->
                                menuStore.state.recentEvlaRel.find { it.id == event.id }
                        }
                            ?: return@bindEvent
                    listener.onFeedSelected(feed)
                }
                // POPULAR is logged as "trending" and RECENT as "recent".
                MenuEvents.logMenuChannelOpened(analyticsTracker,
                    event.id,
                    if (event.group == ChannelGroup.POPULAR) "trending" else "recent")
                dismissDialogProvider()
            }

        bind.bindEvent(view.events.filterIsInstance<MenuScreen.MenuEvent.ShuffleFeedClick>()
            .throttleFirst()) {
                // A new shuffle feed is built on each click and sent through onFeedCreated, since
                // it is not in the store's feed lists.
                val feed = ZenmeLin(
                    menuParamsProvider.getShuffleFeedId(),
                    resourcesProvider.getString3(R.string.shuffle_feed_title),
                    isShuffle = true)
                listener?.onFeedCreated(feed)
                MenuEvents.logShuffleTapped(analyticsTracker)
                dismissDialogProvider()
            }

        bind.bindEvent(view.events.filterIsInstance<MenuScreen.MenuEvent.GamesClick>()
            .throttleFirst()) {
                listener?.onGamesClicked()
                MenuEvents.logGameCenterTapped(analyticsTracker)
                dismissDialogProvider()
            }

        // Logs the menu opening once, then stops observing
        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onCreate() {
                // Unsubscribing before logging makes sure a later onCreate does not log again.
                lifecycle.unsubscribe(this)
                MenuEvents.logMenuOpened(analyticsTracker, "tap")
            }
        })
    }
}
