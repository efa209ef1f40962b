/*
 * Connects a web-game screen to its store: store states are turned into view models and rendered
 * on the view, while view actions are routed to analytics, a preference flag and store intents.
 * bind opens a scope tied to the view's create-to-destroy lifecycle and hands it to bindView,
 * which sets up every subscription inside it. Each action type gets its own stream filtered from
 * the view's events and passed through throttleFirst. Store intents are sent only for retry, web
 * view load, web view failure and game error actions; the other actions only reach analytics.
 */
package torvenia.controller

import app.util2.throttleFirst
import co.telralio.torvenia.analytics.TorveNiaAnalytics
import webgame.WebGameContract
import torvenia.store.TorveNiaStore
import analytics.AnalyticsLogger
import cache.PrefsEditor
import binding.BindScope
import binding.events
import binding.states
import binding.BinderLifecycleMode
import component.ComponentProvider
import ads.state.AdStateProvider
import app.lifecycle3.ObserverRegistry
import transformer.WebGamesStateToViewModelTransformerFunction
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * openedFrom is read only when tracking a successful web view load.
 */
class TorveNiaController(
    private val torveNiaStore: TorveNiaStore,
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val analyticsTracker: AnalyticsLogger,
    private val stateToViewModelTransformer: WebGamesStateToViewModelTransformerFunction,
    private val prefsEditor: PrefsEditor,
    private val openedFrom: String
) : ComponentProvider<WebGameContract> {
    override fun bind(view: WebGameContract, lifecycle: ObserverRegistry) {
        // The bindings live from view creation to destruction and run on the main dispatcher (the
        // provider's fallback state, as the stores' executors use it), since they render the view.
        binding.bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindView(view, this)
        }
    }

    private fun bindView(view: WebGameContract, bind: BindScope) {
        with(bind) {
            // Each store state is mapped through the transformer before reaching the view, so the
            // view gets view models rather than raw store state.
            torveNiaStore.states
                .map { stateToViewModelTransformer(it) } bindToView view
        }

        bind.bindToConsumer(
            flow = view.events
                .filterIsInstance<WebGameContract.Action.OnBackClicked>()
                .throttleFirst()
        ) {
            TorveNiaAnalytics.trackBackClicked(analyticsTracker)
        }

        bind.bindToConsumer(
            flow = view.events
                .filterIsInstance<WebGameContract.Action.RetryTapped>()
                .throttleFirst()
        ) {
            torveNiaStore.accept(TorveNiaStore.Intent2.StartWebviewLoading)
        }

        bind.bindToConsumer(
            flow = view.events
                .filterIsInstance<WebGameContract.Action.WebViewLoaded>()
                .throttleFirst()
        ) {
            // Load analytics fire only when the loaded URL equals the store's current url. The
            // preference flag and the HandleWebviewLoaded intent below still run for any other
            // URL.
            if (it.url == torveNiaStore.state.url) TorveNiaAnalytics.trackWebViewLoaded(analyticsTracker, openedFrom)
            // The flag is written before the store is told about the load.
            prefsEditor.putBoolean2("mobi.garlavel.torvenia.gamesCacheInfoKey", true)
            torveNiaStore.accept(TorveNiaStore.Intent2.HandleWebviewLoaded)
        }

        bind.bindToConsumer(
            flow = view.events
                .filterIsInstance<WebGameContract.Action.WebViewFailed>()
                .throttleFirst()
        ) {
            TorveNiaAnalytics.trackWebViewFailed(analyticsTracker, it.url, it.text, it.code, it.description)
            torveNiaStore.accept(TorveNiaStore.Intent2.HandleWebviewFailed)
        }

        bind.bindToConsumer(
            flow = view.events
                .filterIsInstance<WebGameContract.Action.OnGameError>()
                .throttleFirst()
        ) {
            TorveNiaAnalytics.trackGameError(analyticsTracker, it.gameId, it.url, it.text)
            // A game error sends the same intent as a web view failure, so the store handles both
            // alike. Analytics still tell them apart through trackGameError.
            torveNiaStore.accept(TorveNiaStore.Intent2.HandleWebviewFailed)
        }

        bind.bindToConsumer(
            flow = view.events
                .filterIsInstance<WebGameContract.Action.OnGameBackTapped>()
                .throttleFirst()
        ) {
            // Game back, opened and restart actions are tracked only and never reach the store.
            TorveNiaAnalytics.trackGameBackTapped(analyticsTracker, it.gameId, it.gameTime)
        }

        bind.bindToConsumer(
            flow = view.events
                .filterIsInstance<WebGameContract.Action.OnGameOpened>()
                .throttleFirst()
        ) {
            TorveNiaAnalytics.trackGameOpened(analyticsTracker, it.gameId)
        }

        bind.bindToConsumer(
            flow = view.events
                .filterIsInstance<WebGameContract.Action.OnGameRestartTapped>()
                .throttleFirst()
        ) {
            TorveNiaAnalytics.trackGameRestartTapped(analyticsTracker, it.gameId, it.gameTime)
        }
    }
}
