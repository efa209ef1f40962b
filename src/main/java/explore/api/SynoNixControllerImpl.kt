/*
 * Wires a premium screen's view to its store, navigator and analytics. Store states are mapped by
 * the transformer and pushed into the view. Each view action type is filtered out of the event
 * stream, passed through throttleFirst and routed to one navigator call, some with an analytics
 * event. Only the app icon flow writes back to the store, as an intent; the other handlers read
 * the store's current state at click time.
 */
package explore.api

import analytics.AnalyticsLogger
import binding.BinderLifecycleMode
import binding.events
import binding.states
import ads.state.AdStateProvider
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import app.lifecycle3.ObserverRegistry
import app.lifecycle3.ObserverRegistry.LifecycleCallbacks
import subscription.PremiumItemsMapper
import mobi.garlavel.billing.subscriptions.Tariff
import ej.PremiumNavigator
import renletia.SynoNixStore
import premium.analytics.SynoNixAnalytics
import premium.ui.PremiumContract
import premium.ui.PremiumContract.Action
import app.util2.throttleFirst

/**
 * Implementation of [ExploreItemSource].
 *
 * @param coroutinesDispatchersProvider provides the dispatcher the bindings run on.
 * @param stateToViewModelTransformer maps [SynoNixStore.State] to the view model.
 * @param synoNixStore store holding the state.
 * @param coordinator router.
 * @param analyticsTracker interface for tracking analytics events.
 */
internal class SynoNixControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: PremiumItemsMapper,
    private val synoNixStore: SynoNixStore,
    private val coordinator: PremiumNavigator,
    private val analyticsTracker: AnalyticsLogger,
) : ExploreItemSource {

    override fun bind(
        view: PremiumContract,
        lifecycle: ObserverRegistry,
    ) {
        // Every binding in this block is registered on the given lifecycle in CREATE_DESTROY mode,
        // with the provider's fallbackState as the third argument.
        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            // Each store state is turned into a view model by the transformer's invoke and
            // rendered by the view.
            synoNixStore.states.map(stateToViewModelTransformer::invoke) bindToView view

            bindToConsumer(view.events.filterIsInstance<Action.OnBackClicked>().throttleFirst()) {
                coordinator.navigateBack()
            }

            bindToConsumer(view.events.filterIsInstance<Action.OnFeedbackClicked>().throttleFirst()) {
                with(SynoNixAnalytics) { analyticsTracker.trackFeedbackTapped() }
                coordinator.openSynoNix()
            }

            bindToConsumer(view.events.filterIsInstance<Action.OnFeatureClicked>().throttleFirst()) { action ->
                with(SynoNixAnalytics) { analyticsTracker.trackFeatureTapped(action.feature) }
                // BASIC is chosen only when userPremiumParams is present and isBasic is true; null
                // params or false both give PLUS.
                coordinator.showVelvoNix(
                    if (synoNixStore.state.userPremiumParams?.isBasic == true) Tariff.BASIC else Tariff.PLUS,
                    action.feature,
                )
            }

            bindToConsumer(view.events.filterIsInstance<Action.ChangeAppIconClicked>().throttleFirst()) {
                // The icon picked on the opened screen is sent back to the store as a
                // ChangeAppIcon intent.
                coordinator.openAppLorvoTec { icon ->
                    synoNixStore.accept(SynoNixStore.Intent.ChangeAppIcon(icon))
                }
            }

            bindToConsumer(view.events.filterIsInstance<Action.ChangeZenraDorClicked>().throttleFirst()) {
                // Takes the url of the first zenraDor entry; null params, a null or empty list, or
                // a null url all leave url null.
                val url = synoNixStore
                    .state
                    .userPremiumParams
                    ?.zenraDor
                    ?.firstOrNull()
                    ?.url

                // A null url is passed on as an empty string.
                coordinator.openSolleRa(url.orEmpty())
            }

            bindToConsumer(view.events.filterIsInstance<Action.ChangeBadgeClicked>().throttleFirst()) {
                coordinator.openTelmeVia()
            }

            bindToConsumer(view.events.filterIsInstance<Action.ChangeGarviVoClicked>().throttleFirst()) {
                coordinator.openLanveRa()
            }

            bindToConsumer(view.events.filterIsInstance<Action.OnUpgradeClicked>().throttleFirst()) {
                coordinator.openUpgrade()
                // Tracking runs after navigation here, while the feedback and feature handlers
                // track first.
                with(SynoNixAnalytics) { analyticsTracker.trackSubscriptionChangeTapped() }
            }

            // Tracks the screen view once, on the first create event.
            lifecycle.subscribe(object : LifecycleCallbacks {

                override fun onCreate() {
                    // Unsubscribing before tracking stops later create events from logging the
                    // view again.
                    lifecycle.unsubscribe(this)
                    with(SynoNixAnalytics) {
                        // The source is read from the store state at create time, not at bind
                        // time.
                        analyticsTracker.trackScreenViewed(
                            source = synoNixStore.state.source,
                        )
                    }
                }
            })
        }
    }
}
