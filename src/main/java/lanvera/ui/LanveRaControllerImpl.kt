/*
 * Connects a color-picking view to a store. Store states are mapped into view models for the view,
 * and a saved-color label is reported to analytics and to a change listener. View intents become
 * store actions or back navigation. All subscriptions are created inside one binding scope tied to
 * the given lifecycle, which is why bindView is reached only through bind.
 */
package lanvera.ui

import app.garvivo.GarviVoContract
import app.garvivo.GarviVoContract.Intent2
import app.lifecycle3.ObserverRegistry
import app.navigation5.FlowNavigator
import app.userlist.mapper.UserStateMapper
import app.util2.throttleFirst
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import binding.BinderLifecycleMode
import binding.BindScope
import binding.bind
import binding.events
import binding.labels
import binding.states
import component.ComponentProvider
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import garvivo.GarviVoChangeListener
import tracking.AnalyticsEvents
import store.NickColorChangerStore
import store.NickColorChangerStore.Action
import store.NickColorChangerStore.Label

class LanveRaControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: UserStateMapper,
    private val lanveRaStore: NickColorChangerStore,
    private val coordinator: FlowNavigator,
    private val garviVoUpdatedListener: GarviVoChangeListener,
    private val analyticsTracker: AnalyticsLogger,
) : ComponentProvider<GarviVoContract> {

    override fun bind(view: GarviVoContract, lifecycle: ObserverRegistry) {
        // The lambda's receiver scope is handed on to bindView, so every subscription made there
        // belongs to this one binding with the CREATE_DESTROY mode and the provider's
        // fallbackState.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindView(
                view = view,
                bind = this
            )
        }
    }

    private fun bindView(view: GarviVoContract, bind: BindScope) {
        with(bind) {
            // Every store state goes through the mapper before reaching the view, so the view
            // receives only mapped view models and never raw store state.
            lanveRaStore.states.map { stateToViewModelTransformer(it) } bindToView view

            // Color as hex RGB, without the leading alpha byte
            bindToConsumer(lanveRaStore.labels.filterIsInstance<Label.ColorSaved>()) { label ->
                AnalyticsEvents.logColorSaved(analyticsTracker, Integer.toHexString(label.color).padStart(8, '0').substring(2))
                // Same hex form as the analytics event, e.g. 0xFF3366CC gives "ff3366cc", then
                // "3366cc". Padding to eight digits keeps all six RGB digits for a low alpha.
                garviVoUpdatedListener.onGarviVoSelected(Integer.toHexString(label.color).padStart(8, '0').substring(2))
            }

            bindToConsumer(lanveRaStore.labels.filterIsInstance<Label.Dismissed>()) {
            }

            // The color from the intent is passed to the store unchanged, wrapped in a
            // ColorSelected action.
            bindToConsumer(view.events.filterIsInstance<Intent2.OnColorSelected>()) { intent ->
                lanveRaStore.accept(Action.ColorSelected(intent.color))
            }

            // Finish intents go through throttleFirst before becoming a Dismiss action, which
            // takes no data from the intent.
            bindToConsumer(view.events.filterIsInstance<Intent2.OnInteractionFinished>().throttleFirst()) {
                lanveRaStore.accept(Action.Dismiss)
            }

            // Back clicks bypass the store entirely and go straight to the navigator, throttled
            // like the finish intent.
            bindToConsumer(view.events.filterIsInstance<Intent2.OnBackClicked>().throttleFirst()) {
                coordinator.navigateBack()
            }
        }
    }
}
