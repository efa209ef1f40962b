/*
 * Drives a menu screen: bind attaches, from create to destroy of the given lifecycle, a stream of
 * store states mapped to view models for the view, plus one throttled consumer per click event
 * type. Each consumer forwards the click to whatever MenuActions listener is current, logs an
 * analytics event for some clicks and then calls the dismiss callback. The listener is set
 * separately through onItemSelected and may be null, in which case navigation is skipped but
 * logging and dismissal still run. A lifecycle callback logs the menu opening on create and then
 * removes itself.
 */
package listener

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.analytics.menu.MenuEvents
import binding.BindScope
import binding.BinderLifecycleMode
import binding.events
import binding.states
import app.lifecycle3.ObserverRegistry
import app.menu.MenuScreen
import app.util2.throttleFirst
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import channels.ChannelGroup
import menu.channelfeeds.MenuStore
import menu.controller.MenuParamsProvider
import menu.state.MenuStateMapper
import menufeature.MenuActions
import mobi.garlavel.evlarel.ZenmeLin
import mobi.garlavel.menu.MenuItem
import mobi.garlavel.menu.impl.R
import resources.ResourceProvider

internal class MenuControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: MenuStateMapper,
    private val menuStore: MenuStore,
    private val dismissDialogProvider: () -> Unit,
    private val analyticsTracker: AnalyticsLogger,
    private val resourcesProvider: ResourceProvider,
    private val menuParamsProvider: MenuParamsProvider
) : ItemListener {

    /**
     * Every click consumer reads this at event time, so a listener set or replaced after bind
     * applies to later clicks without rebinding.
     */
    var listener: MenuActions? = null
        private set

    override fun onItemSelected(listener: MenuActions?) {
        this.listener = listener
    }

    override fun bind(view: MenuScreen, lifecycle: ObserverRegistry) {

        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY,
            coroutinesDispatchersProvider.fallbackState
        ) {
            bindState(view, lifecycle, this)
        }
    }

    private fun bindState(view: MenuScreen, lifecycle: ObserverRegistry, bind: BindScope) {

        with(bind) {
            // Each state the store emits passes through the mapper first, so the view only ever
            // receives mapped view models.
            menuStore.states.map { stateToViewModelTransformer(it) } bindToView view
        }

        // Each event type is filtered out of the shared events flow and throttled on its own
        // stream, so the click types are rate-limited separately.
        bind.bindToConsumer(view.events.filterIsInstance<MenuScreen.MenuEvent.CommonItemClick>()
            .throttleFirst()) {
                // Navigation runs before analytics and dismissal; a null listener skips only this
                // step.
                listener?.openMenuItem(it.item)
                // Only profile, the premium group and MY_PREMIUM are logged here; any other item
                // just navigates and dismisses.
                when (it.item) {
                    MenuItem.PROFILE -> {
                        // The "list_menu" source separates this tap from the header ProfileClick
                        // below, which logs "top_menu".
                        with(MenuEvents) { analyticsTracker.logMenuProfileTapped("list_menu") }
                    }
                    // LTO, TRIAL and PREMIUM all report the same premium-tap event.
                    MenuItem.LTO,
                    MenuItem.TRIAL,
                    MenuItem.PREMIUM -> {
                        with(MenuEvents) { analyticsTracker.logMenuPremiumTapped() }
                    }
                    MenuItem.MY_PREMIUM -> {
                        with(MenuEvents) { analyticsTracker.logMenuSynoNixTapped() }
                    }
                    else -> {}
                }
                dismissDialogProvider()
            }

        bind.bindToConsumer(view.events.filterIsInstance<MenuScreen.MenuEvent.MapClick>()
            .throttleFirst()) {
                listener?.openMap()
                dismissDialogProvider()
            }

        bind.bindToConsumer(view.events.filterIsInstance<MenuScreen.MenuEvent.ProfileClick>()
            .throttleFirst()) {
                listener?.openMyProfile()
                with(MenuEvents) { analyticsTracker.logMenuProfileTapped("top_menu") }
                dismissDialogProvider()
            }

        bind.bindToConsumer(view.events.filterIsInstance<MenuScreen.MenuEvent.SearchClick>()
            .throttleFirst()) {
                listener?.openSearch()
                dismissDialogProvider()
            }

        bind.bindToConsumer(view.events.filterIsInstance<MenuScreen.MenuEvent.StudioClick>()
            .throttleFirst()) {
                listener?.openStudio()
                dismissDialogProvider()
            }

        bind.bindToConsumer(view.events.filterIsInstance<MenuScreen.MenuEvent.ZenmeLinClick>()
            .throttleFirst()) { event ->
                listener?.let { listener ->
                    val feed =
                        when (event.group) {
                            // The id is searched only in the current store snapshot's list for the
                            // event's group, e.g. a RECENT click with id 5 looks only in
                            // recentEvlaRel.
                            ChannelGroup.POPULAR ->
                                menuStore.state.popularEvlaRel.find { it.id == event.id }
                            ChannelGroup.RECENT ->
                                menuStore.state.recentEvlaRel.find { it.id == event.id }
                        }
                            ?: return@bindToConsumer
                    // If no feed matches, return@bindToConsumer leaves the whole handler, so
                    // neither logging nor dismissal happens; with a null listener the lookup is
                    // skipped and both still run.
                    listener.openZenmeLin(feed)
                }
                // The group becomes the analytics label: POPULAR maps to "trending" and RECENT to
                // "recent".
                with(MenuEvents) { analyticsTracker.logMenuChannelOpened(event.id,
                    if (event.group == ChannelGroup.POPULAR) "trending" else "recent") }
                dismissDialogProvider()
            }

        bind.bindToConsumer(view.events.filterIsInstance<MenuScreen.MenuEvent.ShuffleFeedClick>()
            .throttleFirst()) {
                // The shuffle feed is built fresh on each click from the params id and the
                // localized title, flagged isShuffle, instead of being read from the store.
                val feed = ZenmeLin(
                    menuParamsProvider.getShuffleFeedId(),
                    resourcesProvider.getString3(R.string.shuffle_feed_title),
                    isShuffle = true)
                listener?.openShuffle(feed)
                with(MenuEvents) { analyticsTracker.logShuffleTapped() }
                dismissDialogProvider()
            }

        bind.bindToConsumer(view.events.filterIsInstance<MenuScreen.MenuEvent.GamesClick>()
            .throttleFirst()) {
                listener?.openGames()
                with(MenuEvents) { analyticsTracker.logGameCenterTapped() }
                dismissDialogProvider()
            }

        // Logs the menu opening once, then stops observing
        lifecycle.subscribe(object : ObserverRegistry.LifecycleCallbacks {
            override fun onCreate() {
                // Unsubscribing before logging removes the callback even if the logging call
                // throws.
                lifecycle.unsubscribe(this)
                with(MenuEvents) { analyticsTracker.logMenuOpened("tap") }
            }
        })
    }
}
