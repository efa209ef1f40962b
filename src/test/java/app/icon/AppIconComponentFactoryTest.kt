/*
 * Builds AppIconComponentFactory from MviStoreFactory, an instance keeper over one retained
 * registry, UnconfinedStates and a PrefsEditor. It obtains the store, listens to its labels and
 * sends ChangeAppIcon(DARK). It then checks the state, the labels, the prefs and what a second
 * factory returns.
 */
package app.icon

import ads.state.UnconfinedStates
import androidx.lifecycle.ViewModelStore
import app.mvi.store.MviStoreFactory
import app.rx.Observer
import cache.PrefsEditor
import co.telralio.appiconchanger.AppIcon
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import viewmodel.retained.asInstanceKeeper
import viewmodel.retained.retainInstance

/**
 * The app icon changer's store, built as its screen's graph builds it: the MVIKotlin executor runs
 * in the app's store, the store is kept in the screen's retained registry, and a chosen icon is
 * saved, shown and announced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppIconComponentFactoryTest {
    private val dispatchers = UnconfinedStates
    /**
     * initPrefs runs to completion under runBlocking before any store can write through prefs.
     */
    private val prefs = PrefsEditor(Gson(), "app_icon_test").also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }
    /**
     * One registry serves every factory() call, which is why a second factory finds the first
     * store.
     */
    private val registry = retainInstance(ViewModelStore(), false)

    private fun factory() = AppIconComponentFactory(MviStoreFactory(), registry.asInstanceKeeper(), dispatchers, prefs)

    @Test
    fun aChosenIconIsSavedShownAndAnnouncedAndTheStoreIsKept() {
        val store = factory().obtainComponent()
        assertEquals(AppIcon.STANDARD, store.state.selectedIcon)
        val labels = mutableListOf<AppIconContract.Label>()
        store.subscribeLabels(object : Observer<AppIconContract.Label> {
            override fun onNext(value: AppIconContract.Label) {
                labels += value
            }

            override fun onComplete() = Unit
        })

        // The checks follow accept with no looper step, so with these dispatchers the change
        // finishes on the calling thread.
        store.accept(AppIconContract.Intent2.ChangeAppIcon(AppIcon.DARK))

        assertEquals(AppIcon.DARK, store.state.selectedIcon)
        assertEquals(listOf(AppIconContract.Label.AppIconChanged(AppIcon.DARK)), labels)
        // The choice is read back from prefs under app_icon_pref_key.
        assertEquals(AppIcon.DARK, prefs.getObjectByClass("app_icon_pref_key", AppIcon::class.java))
        assertSame(store, factory().obtainComponent())
    }
}
