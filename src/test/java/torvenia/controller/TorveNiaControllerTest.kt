/*
 * Runs TorveNiaController between a Store that starts in an error state and a View that collects
 * every rendered model. The prefs are real, and the logger records each event's name and
 * properties. Once the lifecycle reaches created, the view emits a page failure and then a page
 * load. The test then checks the last model, the two analytics events in order, the two intents
 * the store received and one prefs flag.
 */
package torvenia.controller

import ads.state.UnconfinedStates
import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.robolectric.RuntimeEnvironment
import app.lifecycle3.createRegistry
import app.rx.Disposable
import app.rx.Observer
import cache.PrefsEditor
import com.google.gson.Gson
import iq.BaseMviView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import torvenia.store.TorveNiaStore
import transformer.WebGamesStateToViewModelTransformerFunction
import webgame.WebGameContract

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TorveNiaControllerTest {

    /**
     * Emits its fixed state once to each subscriber and keeps every intent it is given, in order.
     * Its state never changes, so the rendered model comes from this error state whatever intents
     * arrive.
     */
    private class Store(override val state: TorveNiaStore.State) : TorveNiaStore {
        val intents = mutableListOf<TorveNiaStore.Intent2>()
        override fun accept(intent: TorveNiaStore.Intent2) { intents += intent }
        override fun subscribeStates(observer: Observer<TorveNiaStore.State>): Disposable {
            observer.onNext(state)
            return Disposable {}
        }
        /**
         * No labels are ever sent to subscribers.
         */
        override fun subscribeLabels(observer: Observer<Unit>): Disposable = Disposable {}
        override fun dispose() = Unit
    }

    private class View : BaseMviView<WebGameContract.Model, WebGameContract.Action>(), WebGameContract {
        val models = mutableListOf<WebGameContract.Model>()
        override fun render(model: WebGameContract.Model) { models += model }
    }

    private val events = mutableListOf<Pair<String, Any?>>()
    private val logger = object : AnalyticsLogger {
        // Keeps the name and properties of each logEvent call; generic events are dropped.
        override fun <T> logEvent(eventName: String, properties: T?) { events += eventName to properties }
        override fun <T> logGenericEvent(event: GenericAnalyticsEvent2<T>) = Unit
    }
    private val dispatchers = UnconfinedStates

    @Test
    fun failedPageShowsRetryAndIsReportedToAnalyticsAndStore() {
        val store = Store(TorveNiaStore.State(url = "https://games.local/", isInProgress = false, errorOccurred = true))
        val prefs = PrefsEditor(Gson(), "torvenia_test")
        // initPrefs suspends, so it is run to completion before the controller reads or writes
        // prefs.
        runBlocking { prefs.initPrefs(RuntimeEnvironment.getApplication()) }
        val controller = TorveNiaController(
            store, dispatchers, logger, WebGamesStateToViewModelTransformerFunction(), prefs, "menu"
        )
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check, so the test can move this owner's state by
            // hand.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val view = View()

        // Binding comes before ON_CREATE, so the registry made from this lifecycle starts its work
        // when the event below is handled.
        controller.bind(view, owner.lifecycle.createRegistry())
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        view.emitEvent(WebGameContract.Action.WebViewFailed(url = "https://games.local/", code = "-2"))
        view.emitEvent(WebGameContract.Action.WebViewLoaded("https://games.local/"))

        // Only the last model is checked. The store's error state keeps retry visible even after
        // the loaded event.
        val model = view.models.last()
        assertTrue(model.isRetryVisible)
        assertEquals(false, model.isWebViewVisible)
        assertEquals("games_webview_failed", events[0].first)
        // The failure's code reaches the event properties unchanged, inside a map under the key
        // code.
        assertEquals("-2", (events[0].second as Map<*, *>)["code"])
        // The load event carries only the opened_from value that was given to the controller.
        assertEquals("games_webview_loaded" to mapOf("opened_from" to "menu"), events[1])
        assertEquals(
            listOf(TorveNiaStore.Intent2.HandleWebviewFailed, TorveNiaStore.Intent2.HandleWebviewLoaded),
            store.intents
        )
        // After these events the controller has stored true under this key; false is what a
        // missing key returns.
        assertTrue(prefs.getBoolean2("mobi.garlavel.torvenia.gamesCacheInfoKey", false))
    }
}
