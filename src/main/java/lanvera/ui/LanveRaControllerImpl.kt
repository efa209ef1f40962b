package lanvera.ui

import app.garvivo.GarviVoContract
import app.garvivo.GarviVoContract.Event
import app.lifecycle3.ObserverRegistry
import app.navigation5.FlowNavigator
import app.userlist.mapper.UserStateMapper
import app.util2.throttleFirst
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import bindingmode.ScopeEvent
import binding.BindScope
import binding.bind
import binding.events
import binding.labels
import binding.states
import controller.ComponentProvider
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import garvivo.GarviVoChangeListener
import tracking.AnalyticsEvents
import store.NickColorChangerStore
import store.NickColorChangerStore.Action
import store.NickColorChangerStore.Label

/**
 * Binds the nick color screen to its store: store states render to the view, view events become
 * store actions, and saved colors go to analytics and the listener.
 */
class LanveRaControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: UserStateMapper,
    private val lanveRaStore: NickColorChangerStore,
    private val coordinator: FlowNavigator,
    private val garviVoUpdatedListener: GarviVoChangeListener,
    private val analyticsTracker: AnalyticsLogger,
) : ComponentProvider<GarviVoContract> {

    override fun onViewCreated(view: GarviVoContract, lifecycle: ObserverRegistry) {
        // Collectors live from view creation to destruction, so they stop with the view.
        bind(lifecycle, ScopeEvent.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindView(
                view = view,
                bind = this
            )
        }
    }

    private fun bindView(view: GarviVoContract, bind: BindScope) {
        with(bind) {
            renderTo(
                flow = lanveRaStore.states.map { stateToViewModelTransformer(it) },
                func = view
            )

            // Color as hex RGB, without the leading alpha byte
            collectWith(lanveRaStore.labels.filterIsInstance<Label.ColorSaved>()) { label ->
                AnalyticsEvents.logColorSaved(analyticsTracker, Integer.toHexString(label.color).substring(2))
                // Same hex form as the analytics event, e.g. 0xFF3366CC gives "ff3366cc", then
                // "3366cc". This relies on a nonzero alpha so the hex string has all eight digits.
                garviVoUpdatedListener.onGarviVoSelected(Integer.toHexString(label.color).substring(2))
            }

            collectWith(lanveRaStore.labels.filterIsInstance<Label.Dismissed>()) {
            }

            collectWith(view.events.filterIsInstance<Event.OnColorSelected>()) { intent ->
                lanveRaStore.accept(Action.ColorSelected(intent.color))
            }

            // throttleFirst keeps repeated quick events from dispatching Dismiss again.
            collectWith(view.events.filterIsInstance<Event.OnInteractionFinished>().throttleFirst()) {
                lanveRaStore.accept(Action.Dismiss)
            }

            collectWith(view.events.filterIsInstance<Event.OnBackClicked>().throttleFirst()) {
                coordinator.navigateBack()
            }
        }
    }
}
