/*
 * Connects an EvleLioView to a single poll popup store. Debounced view events become store
 * intents, and the store's states and labels become view commands. Each state flow is reduced to a
 * boolean with distinctUntilChanged, so a show or hide command is sent only when that flag
 * changes. Labels drive exit, web view destruction and the active flag returned by isActive. All
 * bindings run on the main dispatcher, and onDestroyView sends the store a Destroy intent.
 */
package app.view

import javax.inject.Inject
import binding.BinderLifecycleMode
import binding.BindScope as BindingsBuilder
import binding.events
import binding.labels
import binding.states
import dispatchers.DispatchersProvider
import app.gallery.experiment.ExperimentManager
import store.PollPopupStore
import store.PollPopupStoreFactory
import mapper.UiEventToIntentTransformer
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import evlelio.EvleLioView
import app.lifecycle3.ObserverRegistry

class EvleLioControllerImpl @Inject constructor(
    private val dispatchersProvider: DispatchersProvider,
    private val uiEventToIntentTransformer: UiEventToIntentTransformer,
    private val experimentManager: ExperimentManager,
    evleLioStoreFactory: PollPopupStoreFactory,
) : ViewLifecycleBinder {
    /**
     * Created once at construction, so bind and onDestroyView always act on the same store
     * instance.
     */
    private val evleLioStore = evleLioStoreFactory.create()

    // Follows the web view position labels of the store
    private var active: Boolean = false

    /**
     * Stays false until the first Shown position label is received after bind.
     */
    override fun isActive(): Boolean = active

    override fun bind(view: EvleLioView, lifecycle: ObserverRegistry) {
        // Every binding collects on the main dispatcher, so view commands and writes to active
        // happen on that dispatcher.
        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, dispatchersProvider.main) {
            bindViewEventToIntent(view)
            bindLoadByUrl(view)
            bindSuccessState(view)
            bindErrorState(view)
            bindProgressState(view)
            bindExit(view)
            bindDestroyWebView(view)
            bindWebViewPositionY()
        }
    }

    override fun onDestroyView() {
        evleLioStore.accept(PollPopupStore.Intent.Destroy)
    }

    private fun BindingsBuilder.bindViewEventToIntent(view: EvleLioView) {
        // A burst of events is reduced to the last one; two taps 100 ms apart send one intent, and
        // even a lone event reaches the store 300 ms late.
        val viewEvents = view
            .events
            .debounce(CLICK_DEBOUNCE_MILLIS)

        // Events that the transformer maps to null are dropped instead of reaching the store.
        viewEvents
            .mapNotNull(uiEventToIntentTransformer)
            .bindTo { evleLioStore.accept(it) }
    }

    private fun BindingsBuilder.bindWebViewPositionY() {
        evleLioStore
            .labels
            .filterIsInstance<PollPopupStore.Event.WebViewPositionChanged>()
            .distinctUntilChanged()
            .bindTo { event ->
                active = when (event) {
                    PollPopupStore.Event.WebViewPositionChanged.Hidden -> false
                    PollPopupStore.Event.WebViewPositionChanged.Shown -> true
                }
            }
    }

    private fun BindingsBuilder.bindLoadByUrl(view: EvleLioView) {
        // There is no distinctUntilChanged here, so every state emission where needsLoad is true
        // sends a new Load. The URL is read from the experiment manager at that moment.
        evleLioStore
            .states
            .filter { it.needsLoad() }
            .bindTo {
                view.handleCommand(
                    EvleLioView.Command.Load(
                        url = experimentManager.getPollUrl(),
                    )
                )
            }
    }

    private fun BindingsBuilder.bindExit(view: EvleLioView) {
        // Consecutive Exit labels that compare equal reach the view only once.
        evleLioStore.labels
            .filterIsInstance<PollPopupStore.Event.Exit>()
            .distinctUntilChanged()
            .bindTo {
                view.handleCommand(EvleLioView.Command.Exit)
            }
    }

    private fun BindingsBuilder.bindDestroyWebView(view: EvleLioView) {
        evleLioStore.labels
            .filterIsInstance<PollPopupStore.Event.DestroyWebView>()
            .distinctUntilChanged()
            .bindTo {
                view.handleCommand(EvleLioView.Command.Destroy)
            }
    }

    private fun BindingsBuilder.bindErrorState(view: EvleLioView) {
        // The first state always yields either ShowError or HideError, so the view starts out
        // matching the store. Later commands come only when the error flag flips.
        evleLioStore.states
            .map { it.hasError() }
            .distinctUntilChanged()
            .bindTo { hasError ->
                if (hasError) view.handleCommand(EvleLioView.Command.ShowError) else view.handleCommand(EvleLioView.Command.HideError)
            }
    }

    private fun BindingsBuilder.bindSuccessState(view: EvleLioView) {
        // Works like the error binding but on isSuccess, toggling web view visibility.
        evleLioStore.states
            .map { it.isSuccess() }
            .distinctUntilChanged()
            .bindTo { isSuccess ->
                if (isSuccess) view.handleCommand(EvleLioView.Command.ShowWebView) else view.handleCommand(
                    EvleLioView.Command.HideWebView
                )
            }
    }

    private fun BindingsBuilder.bindProgressState(view: EvleLioView) {
        // Shows or hides progress whenever isLoading changes.
        evleLioStore.states
            .map { it.isLoading() }
            .distinctUntilChanged()
            .bindTo { isLoading ->
                if (isLoading) view.handleCommand(EvleLioView.Command.ShowProgress) else view.handleCommand(
                    EvleLioView.Command.HideProgress
                )
            }
    }

    companion object {
        private const val CLICK_DEBOUNCE_MILLIS = 300L
    }
}
