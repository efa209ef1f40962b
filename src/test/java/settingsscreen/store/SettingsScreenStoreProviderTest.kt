/*
 * Builds the settings privacy store with dispatchers that run on the calling thread, a saved-state
 * holder backed by JSON and a fake status reporter. State is checked right after each intent.
 * Recreation is simulated by taking the first holder's snapshot and handing it to a second store
 * as saved input. Only what the store registered through save survives that step.
 */
package settingsscreen.store

import ads.state.AdStateProvider
import app.mvi.store.MviStoreFactory
import app.state3.StateHolder
import app.status.StatusReporter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import privacy.settings2.PrivacyButtonType
import viewmodel.retained.createRegistry

/** The settings privacy screen's store: it loads the status, takes a change, and keeps it across recreation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsScreenStoreProviderTest {

    /**
     * All three dispatchers are Unconfined, so the work an intent starts runs before accept
     * returns, and the test can read state at once.
     */
    private val sameThread = object : AdStateProvider {
        override val primaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val secondaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val fallbackState: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    /** Saved state as a Bundle would carry it: JSON text per key, written when the screen goes away. */
    private class JsonStateHolder(private val saved: Map<String, String> = emptyMap()) : StateHolder {
        /**
         * Suppliers are kept instead of values, so a snapshot shows the state at the moment it is
         * taken.
         */
        private val suppliers = mutableMapOf<String, () -> String>()

        /**
         * Saving under the same key again replaces the earlier supplier.
         */
        override fun <T> save(key: String, strategy: SerializationStrategy<in T>, supplier: () -> T) {
            suppliers[key] = { Json.encodeToString(strategy, supplier()) }
        }

        /**
         * A key that was never saved restores as null, which is what a first start sees.
         */
        override fun <T> restore(key: String, strategy: DeserializationStrategy<out T>): T? =
            saved[key]?.let { Json.decodeFromString(strategy, it) }

        /**
         * Calling every supplier turns the live state into the JSON map that a recreated screen
         * receives.
         */
        fun snapshot(): Map<String, String> = suppliers.mapValues { it.value() }
    }

    /**
     * requestStatus returns the given status, or null to act as a failed lookup; reportStatus does
     * nothing.
     */
    private fun reporter(status: String?) = object : StatusReporter {
        override fun reportStatus(status: String) = Unit
        override suspend fun requestStatus(): String? = status
    }

    /**
     * Each call builds a new store from a fresh registry, so the holder is the only link between
     * two stores.
     */
    private fun store(holder: StateHolder) =
        SettingsScreenStoreProvider(MviStoreFactory(), sameThread, holder, createRegistry()).createStore()

    @Test
    fun changedPrivacySettingIsShownAndKept() {
        val holder = JsonStateHolder()
        val store = store(holder)
        // Before any intent, the store already shows the single chat privacy button and is marked
        // as in progress.
        assertEquals(PrivacyButtonType.CHAT_PRIVACY_SETTING, store.state.privacySettingButtons.single().type)
        assertTrue(store.state.isInProgress)

        store.accept(SettingsScreenStore.Intent2.StartLoadCurrentUserPrivacyStatus(reporter("everyone")))
        assertEquals("everyone", store.state.privacyStatus)
        assertFalse(store.state.isInProgress)

        // The recreated store's holder has no reporter behind it, so it can show "nobody" only
        // from the saved snapshot.
        store.accept(SettingsScreenStore.Intent2.PrivacySettingsChanged("nobody"))
        val recreated = store(JsonStateHolder(holder.snapshot()))
        assertEquals("nobody", recreated.state.privacyStatus)
    }

    @Test
    fun noStatusEndsLoadingWithAnError() {
        val store = store(JsonStateHolder())
        // A null status ends loading with the error flag set.
        store.accept(SettingsScreenStore.Intent2.StartLoadCurrentUserPrivacyStatus(reporter(null)))
        assertTrue(store.state.errorOccurred)
        assertFalse(store.state.isInProgress)
    }
}
