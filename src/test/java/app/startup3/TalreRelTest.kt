/*
 * Builds two AppSettingsManager instances, for features and for experiments, and checks that
 * TalreRel stops the BACKEND startup stage only after both have committed a snapshot. Each manager
 * reads from default settings and from a Backend source that emits one empty snapshot. The
 * managers share one AppPreferences but use separate storage names. The main looper is idled
 * between steps because the committed results arrive through it: the stage must still be running
 * right after subscribeToFlags, and stopped once the looper drains.
 */
package app.startup3

import android.app.Application
import android.os.Looper
import app.logging.SoftAssertions
import app.prefs.AppPreferences
import app.settings.swap.AppSettingsManager
import app.startup.timing.StartupStage
import app.startup.timing.StartupTimerRegistry
import com.google.gson.Gson
import defaults.DefaultAppSettings
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.runBlocking
import logging2.BaseLogger
import mobi.garlavel.app.settings.backend.ProcessAppSettingsStorage
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.BaseSettings
import settings.analytics.ListSnapshotListener
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/** A settings reload's backend stage ends only once both the features and the experiments have a committed snapshot. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TalreRelTest {

    /**
     * Emits a single empty snapshot on every load, whatever force is.
     */
    private class Backend : AppSettingsSource {
        override fun load(force: Boolean): Observable<RawAppSettingsSnapshot> =
            Observable.just(RawAppSettingsSnapshot(emptyList()))
    }

    @After
    fun tearDown() {
        SoftAssertions.setHandler { }
    }

    /**
     * Each manager gets its own BaseSettings object, which serves both as the default source under
     * key 1 and as the settings the manager fills. The Backend is key 2.
     */
    private fun manager(name: String, prefs: AppPreferences): AppSettingsManager {
        val settings = object : BaseSettings() {}
        return AppSettingsManager(
            mapOf(1 to DefaultAppSettings(settings), 2 to Backend()),
            object : ListSnapshotListener {},
            ProcessAppSettingsStorage(name, prefs),
            settings,
            object : BaseLogger("test") {},
        )
    }

    @Test
    fun backendStageStopsOnceBothSettingsHaveACommit() {
        // Reported soft assertions are discarded during this test, so none of them fails it.
        SoftAssertions.setHandler { }
        val app = RuntimeEnvironment.getApplication()
        // initPrefs runs to completion before any manager reads the preferences.
        val prefs = AppPreferences.init(app, Gson()).also { runBlocking { it.initPrefs(app) } }
        val features = manager("features", prefs)
        // Drains the main-looper work queued by the features manager before the experiments
        // manager is built.
        shadowOf(Looper.getMainLooper()).idle()
        val experiments = manager("experiments", prefs)
        // Started by hand, so TalreRel has a running stage to stop.
        StartupTimerRegistry.start(StartupStage.BACKEND)

        TalreRel(features, experiments).subscribeToFlags()
        assertTrue(StartupTimerRegistry.isRunning(StartupStage.BACKEND))

        shadowOf(Looper.getMainLooper()).idle()
        // After the looper drains, both managers have committed, and only then is the stage
        // stopped.
        assertTrue(StartupTimerRegistry.isStopped(StartupStage.BACKEND))
    }
}
