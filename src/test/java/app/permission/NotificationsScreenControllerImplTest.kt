/*
 * Drives NotificationsScreenControllerImpl with a fake store, a fake view and a logger that
 * records each event's name and properties. The first test binds the view to a lifecycle, moves it
 * to CREATED and emits three view events. It then checks the rendered title, the store's intents
 * and the analytics events in order. The second test feeds the system permission answer straight
 * to the controller and checks the listener, the store intents and the analytics.
 */
package app.permission

import ads.state.UnconfinedStates
import analytics.AnalyticsLogger
import analytics.GenericAnalyticsEvent2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.lifecycle3.createRegistry
import app.rx.Disposable
import app.rx.Observer
import debugpanel.mapping.DebugPanelStateMapper
import iq.BaseMviView
import notification.permission.NotificationsScreenStore
import notification.permission.NotificationsScreenStore.Intent
import notificationpermission.NotificationPermissionContract
import notificationpermission.NotificationPermissionContract.Model
import notificationpermission.NotificationPermissionContract.NotificationPermissionEvent
import notifications.NotificationsListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The notifications permission screen's controller: view events and the system answer to store and analytics. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationsScreenControllerImplTest {

    /**
     * Fake store: its state is fixed, every accepted intent is recorded in order, and a state
     * subscriber gets that one state at once. Labels never fire and disposing does nothing.
     */
    private class Store : NotificationsScreenStore {
        /**
         * The 7L comes back as the "location" property of the denial event, and "title" as the
         * rendered screen title.
         */
        override val state = NotificationsScreenStore.State(7L, "title", emptyList(), false, false, false)
        val intents = mutableListOf<Intent>()
        override fun accept(intent: Intent) { intents += intent }
        override fun subscribeStates(observer: Observer<NotificationsScreenStore.State>): Disposable {
            observer.onNext(state)
            return Disposable {}
        }
        override fun subscribeLabels(observer: Observer<Unit>): Disposable = Disposable {}
        override fun dispose() = Unit
    }

    private class View : BaseMviView<Model, NotificationPermissionEvent>(), NotificationPermissionContract {
        val models = mutableListOf<Model>()
        override fun render(model: Model) { models += model }
    }

    private val events = mutableListOf<Pair<String, Any?>>()
    private val logger = object : AnalyticsLogger {
        // Each event is kept as a name-to-properties pair, so the tests can check both the order
        // and the property map.
        override fun <T> logEvent(eventName: String, properties: T?) { events += eventName to properties }
        override fun <T> logGenericEvent(event: GenericAnalyticsEvent2<T>) = Unit
    }
    private val dispatchers = UnconfinedStates
    private val store = Store()
    private val controller: PermissionView =
        NotificationsScreenControllerImpl(dispatchers, DebugPanelStateMapper(), store, logger)

    @Test
    fun viewEventsReachTheStoreAndAnalytics() {
        // createUnsafe builds a registry without the main-thread check, so the test can move the
        // lifecycle state directly.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val view = View()

        // bind comes before ON_CREATE. The expected events still begin with
        // notifications_screen_shown, which no view event triggers.
        controller.bind(view, owner.lifecycle.createRegistry())
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // There are three view events but only two store intents. OnPermissionRequested is
        // expected to log notifications_permission_requested and send nothing to the store.
        view.emitEvent(NotificationPermissionEvent.HighButtonClicked)
        view.emitEvent(NotificationPermissionEvent.OnPermissionRequested)
        view.emitEvent(NotificationPermissionEvent.ProhibitNotificationsButtonClicked)

        assertEquals("title", view.models.last().screenTitle)
        assertEquals(listOf(Intent.OnNotificationsFrequencyIsChosen, Intent.ProhibitNotifications), store.intents)
        assertEquals(
            listOf(
                "notifications_screen_shown",
                "notifications_frequency_chosen",
                "notifications_permission_requested",
                "notifications_permission_denied",
            ),
            events.map { it.first }
        )
        // The last event comes from ProhibitNotificationsButtonClicked and carries origin
        // "onboarding" plus the fake state's 7L as location.
        assertEquals(mapOf("origin" to "onboarding", "location" to 7L), events.last().second)
    }

    @Test
    fun deniedSystemPermissionTellsTheListenerThenTheStore() {
        var denied = 0
        controller.setCallback(object : NotificationsListener {
            override fun finish() = Unit
            override fun onPermissionDenied() { denied++ }
        })

        // The answers arrive as false, then true. The denial must reach the listener once and the
        // store as ProhibitNotifications. The grant reaches only the store, as AllowNotifications,
        // and the analytics names follow the same order.
        controller.postNotificationsPermissionStateChangedTiramisu(false)
        controller.postNotificationsPermissionStateChangedTiramisu(true)

        assertEquals(1, denied)
        assertEquals(listOf(Intent.ProhibitNotifications, Intent.AllowNotifications), store.intents)
        assertEquals(listOf("notifications_permission_denied", "notifications_permission_granted"), events.map { it.first })
    }
}
