/*
 * Builds the real screen store from MviStoreFactory with the NotificationsPermissionStore executor
 * and NotificationsPermissionReducer. Each test sends one intent and reads the resulting state and
 * preferences right away. Every dispatcher the executor can use is Unconfined, so the intent is
 * processed on the test thread before accept returns. The preferences are initialised against the
 * Robolectric application before the store is built, so the executor can write its answers there.
 */
package notification.permission

import ads.state.AdStateProvider
import android.Manifest
import android.app.Application
import app.mvi.store.MviStoreFactory
import cache.PrefsEditor
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import notification.permission.NotificationsScreenStore.Intent
import notification.permission.NotificationsScreenStore.State
import notificationsdomain.PostNotificationsPermissionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notifications permission screen's store (executor + reducer) on Android 13+ (Robolectric's SDK). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsPermissionStoreTest {

    /**
     * Unconfined runs a coroutine in the caller's thread until its first suspension, which keeps
     * the store's work in step with the test.
     */
    private val sameThread = object : AdStateProvider {
        override val primaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val secondaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val fallbackState: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * initPrefs suspends, so runBlocking finishes it during construction, before any test reads or
     * writes prefs.
     */
    private val prefs = PrefsEditor(Gson(), "notifications_permission_test").also {
        runBlocking { it.initPrefs(app) }
    }

    /**
     * All three booleans start false, so a flag read as true after an intent was set by the
     * executor and reducer.
     */
    private val store = MviStoreFactory().create(
        initialState = State(1L, "title", emptyList(), false, false, false),
        executorFactory = { NotificationsPermissionStore(sameThread, prefs, app) },
        reducer = NotificationsPermissionReducer,
    )

    @Test
    fun choosingAFrequencyAsksForTheSystemPermissionWhenNotGranted() {
        store.accept(Intent.OnNotificationsFrequencyIsChosen)

        assertTrue(store.state.isNeedRequestPostNotificationsPermissionTiramisu)
        assertFalse(store.state.isNeedFinishView)
        assertTrue(prefs.getBoolean2("PREF_IS_NOTIFICATIONS_FREQUENCY_CHOSEN", false))
    }

    @Test
    fun choosingAFrequencyFinishesWhenThePermissionIsGranted() {
        // Granting POST_NOTIFICATIONS on the application's shadow makes the permission check pass,
        // which turns the same intent from a request into a finish.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        store.accept(Intent.OnNotificationsFrequencyIsChosen)

        assertTrue(store.state.isNeedFinishView)
        assertFalse(store.state.isNeedRequestPostNotificationsPermissionTiramisu)
    }

    @Test
    fun answerIsSavedAndFinishesTheScreen() {
        store.accept(Intent.ProhibitNotifications)

        assertTrue(store.state.isNeedFinishView)
        // The answer is stored as an int id and mapped back with fromId for the comparison.
        assertEquals(
            PostNotificationsPermissionState.DENIED,
            PostNotificationsPermissionState.fromId(prefs.getInt("PREF_POST_NOTIFICATIONS_PERMISSION_STATE", -1))
        )
    }
}
