/*
 * Builds the age flow from a real AgeStoreProvider store, PriroRixControllerImpl, a Coordinator
 * over a FlowRouter and real prefs, then emits a birth date and a continue click from a View. An
 * adult date completes onboarding through the attached OnboardingInteractions and sets a prefs
 * flag. A date one day short of eighteen years leaves both untouched and sends one ForwardCommand
 * to the navigator instead. The names of generic analytics events are recorded in order.
 */
package zaldavia

import ads.state.UnconfinedStates
import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.age.AgeStoreProvider
import app.lifecycle3.createRegistry
import app.mvi.store.MviStoreFactory
import app.navigation2.Command
import app.navigation2.FlowRouter
import app.navigation2.ForwardCommand
import app.navigation2.Navigator
import app.pelnefen.PelneFenContract
import cache.PrefsEditor
import com.google.gson.Gson
import coordinator.Coordinator
import iq.BaseMviView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prirorix.di.OnboardingInteractions
import viewmodel.retained.InstanceRegistry
import java.time.LocalDate

/** The age requester: an adult's birth date lets onboarding go on, a minor's opens the error screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PriroRixControllerImplTest {

    /**
     * Its model type is Unit, so it serves only to emit actions.
     */
    private class View : BaseMviView<Unit, PelneFenContract.Action>(), PelneFenContract

    private val dispatchers = UnconfinedStates
    private val events = mutableListOf<String>()
    private val logger = object : AnalyticsLogger {
        override fun <T> logEvent(eventName: String, properties: T?) = Unit
        // Only the names of generic events are kept; plain logEvent calls are dropped.
        override fun <T> logGenericEvent(event: GenericAnalyticsEvent2<T>) { events += event.eventName }
    }
    /**
     * Keeps retained instances in a map, one per key, with a repeated key replacing the earlier
     * entry.
     */
    private val registry = object : InstanceRegistry {
        val instances = HashMap<Any, InstanceRegistry.RetainedInstance>()
        override fun register(key: Any, instance: InstanceRegistry.RetainedInstance) { instances[key] = instance }
        override fun get(key: Any) = instances[key]
    }
    private val commands = mutableListOf<Command>()
    /**
     * Every command the router sends reaches this navigator and is appended to commands.
     */
    private val router = FlowRouter().apply {
        navigatorHolder.setNavigator(object : Navigator {
            override fun execute(commands: Array<Command>) { this@PriroRixControllerImplTest.commands += commands }
        })
    }
    private var completed = 0
    /**
     * attach gives the coordinator the callback that counts completions.
     */
    private val coordinator = Coordinator(router).apply {
        attach(object : OnboardingInteractions {
            override fun onComplete() { completed++ }
        })
    }
    /**
     * initPrefs is run to completion while the test is constructed, so the prefs are ready before
     * any test reads them.
     */
    private val prefs = PrefsEditor(Gson(), "age_test").also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }

    private fun submit(birth: LocalDate): View {
        // Each submit builds a new store and controller and binds them to a fresh lifecycle owner.
        val store = AgeStoreProvider(MviStoreFactory(), registry, dispatchers).getStore()
        val controller = PriroRixControllerImpl(dispatchers, store, logger, coordinator, prefs)
        val owner = object : LifecycleOwner {
            val lifecycleRegistry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = lifecycleRegistry
        }
        val view = View()
        // Binding comes before ON_CREATE, so the controller starts once the event below is
        // handled.
        controller.bind(view, owner.lifecycle.createRegistry())
        owner.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // The picker's month is zero-based.
        view.emitEvent(PelneFenContract.Action.DateChanged(birth.dayOfMonth, birth.monthValue - 1, birth.year))
        view.emitEvent(PelneFenContract.Action.ContinueClicked)
        return view
    }

    @Test
    fun adultGoesOnWithOnboardingAndIsRemembered() {
        // Exactly eighteen years before today counts as adult.
        submit(LocalDate.now().minusYears(18))

        assertEquals(1, completed)
        assertTrue(prefs.getBoolean2("age_request_completed_pref_key", false))
        assertEquals(listOf("Age Viewed", "Age Accepted"), events)
        // The adult path moves on through the coordinator's callback and sends no navigation
        // command.
        assertTrue(commands.isEmpty())
    }

    @Test
    fun minorSeesTheErrorScreenAndCanGoOnFromIt() {
        // One day later is still under eighteen, the boundary case that must be refused.
        submit(LocalDate.now().minusYears(18).plusDays(1))

        assertEquals(0, completed)
        assertFalse(prefs.getBoolean2("age_request_completed_pref_key", false))
        assertEquals(listOf("Age Viewed", "Age Closed"), events)
        // Nothing completes; instead the navigator gets a single forward command, which opens the
        // error screen.
        assertTrue(commands.single() is ForwardCommand)

        // Calling next on the coordinator from the error screen finishes onboarding, which the
        // adult path reaches without that step.
        coordinator.next()
        assertEquals(1, completed)
    }
}
