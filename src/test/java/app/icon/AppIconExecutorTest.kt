/*
 * Builds the app icon store directly with MVIKotlin's DefaultStoreFactory, an AppIconExecutor over
 * DefaultAdStateProvider and a fresh PrefsEditor, and AppIconReducer. After ChangeAppIcon(DARK)
 * and a main-looper idle, it checks the state, the labels and the saved pref.
 */
package app.icon

import android.app.Application
import android.os.Looper
import ads.state.DefaultAdStateProvider
import cache.PrefsEditor
import co.telralio.appiconchanger.AppIcon
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppIconExecutorTest {

    @Test
    fun changingTheIconSavesItThenUpdatesStateAndTellsListeners() {
        val prefs = PrefsEditor(Gson(), "app_icon_test")
            .also { runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) } }
        val store = DefaultStoreFactory().create(
            name = "AppIcon",
            initialState = AppIconContract.State(AppIcon.STANDARD),
            executorFactory = { AppIconExecutor(DefaultAdStateProvider, prefs) },
            reducer = Reducer<AppIconContract.State, AppIconContract.Message2> { msg ->
                with(AppIconReducer) { reduce(msg) }
            },
        )
        val labels = mutableListOf<AppIconContract.Label>()
        // Labels are collected from before the intent is sent, so the one it emits is caught.
        store.labels(observer(onNext = { labels += it }))

        store.accept(AppIconContract.Intent2.ChangeAppIcon(AppIcon.DARK))
        // Lets any work the executor posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AppIcon.DARK, store.state.selectedAppIcon)
        assertEquals(listOf<AppIconContract.Label>(AppIconContract.Label.AppIconChanged(AppIcon.DARK)), labels)
        // The cast only changes the declared type to Class<AppIcon?>; at run time both are the
        // same class, hence the unchecked warning.
        @Suppress("UNCHECKED_CAST")
        val iconClass = AppIcon::class.java as Class<AppIcon?>
        assertEquals(AppIcon.DARK, prefs.getObjectByClass("app_icon_pref_key", iconClass))
    }
}
