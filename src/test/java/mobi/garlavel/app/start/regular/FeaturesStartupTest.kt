/*
 * Builds an AppSettingsManager over a one-setting settings class, a default source and a stub
 * backend, with storage in process preferences. FeaturesStartup.init is launched and must stay
 * suspended until requestSettings makes the manager load and commit. The test then pumps the main
 * looper until init ends, and checks that the committed value reached the typed param.
 */
package mobi.garlavel.app.start.regular

import android.app.Application
import android.os.Looper
import app.prefs.AppPreferences
import app.settings.swap.AppSettingsManager
import com.google.gson.Gson
import defaults.DefaultAppSettings
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging2.BaseLogger
import mobi.garlavel.app.settings.backend.ProcessAppSettingsStorage
import mobi.garlavel.app.settings.entities.FeatureParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.BaseSettings
import settings.analytics.ListSnapshotListener
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/** The features startup: the startups that depend on it wait until the fetched feature settings are committed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeaturesStartupTest {

    /**
     * The default is 10, so reading 25 afterwards proves the backend value was committed.
     */
    private class FeedParams : FeatureParams("feed") {
        val pageSize: Long by parameter("page_size", 10L)
    }

    private class Settings : BaseSettings() {
        val feed by setting(FeedParams())
    }

    private class Backend : AppSettingsSource {
        /**
         * force is ignored; each load emits one snapshot with page_size 25.
         */
        override fun load(force: Boolean): Observable<RawAppSettingsSnapshot> =
            Observable.just(RawAppSettingsSnapshot(listOf(RawAppSetting("feed", mutableMapOf("page_size" to 25L)))))
    }

    @Test
    fun startupEndsOnlyOnceTheFetchedSettingsAreCommitted() {
        val app = RuntimeEnvironment.getApplication()
        // The preferences must be initialised before ProcessAppSettingsStorage uses them.
        val prefs = AppPreferences.init(app, Gson()).also { runBlocking { it.initPrefs(app) } }
        val settings = Settings()
        val manager = AppSettingsManager(
            mapOf(1 to DefaultAppSettings(settings), 2 to Backend()),
            object : ListSnapshotListener {},
            ProcessAppSettingsStorage("features", prefs),
            settings,
            object : BaseLogger("test") {},
        )
        val startup = FeaturesStartup(app) { FeaturesStartup.FeaturesInit(manager) }

        // With Dispatchers.Unconfined, init runs on this thread until it first suspends, so
        // run.isCompleted can be checked straight away.
        val run = CoroutineScope(Dispatchers.Unconfined).launch { startup.init() }
        shadowOf(Looper.getMainLooper()).idle()
        // Even with the main looper drained, init keeps waiting while no settings have been
        // requested.
        assertFalse(run.isCompleted)

        manager.requestSettings(true)
        val end = System.currentTimeMillis() + 5_000
        // Completion may need main-looper tasks, so the loop keeps idling the looper and sleeping
        // 10 ms. The 5 s cap makes the test fail rather than hang.
        while (!run.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(run.isCompleted)
        assertEquals(25L, settings.feed.pageSize)
    }
}
