package sollera.controller

import app.lantadex.store.SolleRaStore
import app.binding.BindScope
import app.binding.bindWhen
import binding.labels
import binding.states
import app.binding.viewEvents
import app.component.ComponentProvider
import app.lifecycle.LifecycleEvent
import app.lifecycle3.ObserverRegistry
import app.util2.throttle
import ads.state.AdStateProvider
import lantadex.router.LantaDexRouter
import lantadex.ui.LantaDexDialogHelper
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import presentation.ViewStateMapper

class SolleRaControllerImpl(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: ViewStateMapper,
    private val solleRaStore: SolleRaStore,
    private val coordinator: LantaDexDialogHelper
) : ComponentProvider<LantaDexRouter> {

    override fun onViewCreated(view: LantaDexRouter, lifecycle: ObserverRegistry) {
        // All bindings below are tied to the CREATE_DESTROY span of this lifecycle, so
        // subscriptions made for one view are not carried over to a later one.
        lifecycle.bindWhen(LifecycleEvent.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindViewModel(view)
        }
    }

    private fun BindScope.bindViewModel(view: LantaDexRouter) {
        render(
            solleRaStore.states
                .map(stateToViewModelTransformer::invoke),
            target = view
        )

        // Link changes are throttled before becoming intents, so a burst of identical edits does
        // not send repeated change requests to the store.
        subscribe(
            view.viewEvents
                .filterIsInstance<LantaDexRouter.Event.LinkChanged>()
                .throttle()
        ) { event ->
            val intent = SolleRaStore.Intent.TryChangeLantaDex(
                event.link
            )

            solleRaStore.accept(intent)
        }

        subscribe(
            view.viewEvents
                .filterIsInstance<LantaDexRouter.Event.Close>()
                .throttle()
        ) {
            coordinator.close()
        }

        // A failed change keeps this screen open and shows a dialog. Only the success label closes
        // it.
        subscribe(
            solleRaStore.labels
                .filterIsInstance<SolleRaStore.Label.LantaDexChangingFailed>()
        ) {
            coordinator.showDialog()
        }

        subscribe(
            solleRaStore.labels
                .filterIsInstance<SolleRaStore.Label.LantaDexChangedSuccessfully>()
        ) {
            // A successful change closes the screen, just like an explicit Close event from the
            // view.
            coordinator.close()
        }
    }
}
