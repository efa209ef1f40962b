/*
 * Declares a BaseSettings with one setting holding a single Long parameter, a backend source that
 * answers with a chosen value, and a manager built over level 1 defaults and a level 2 backend,
 * with ProcessAppSettingsStorage kept in real preferences. The case starts one manager, fetches
 * and swaps, then builds a second manager on the same storage name to act as the next start.
 * Requests finish through the main looper, so idleUntil pumps it until the manager reports no
 * pending request.
 */
package app.settings.swap

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.prefs.AppPreferences
import com.google.gson.Gson
import defaults.DefaultAppSettings
import io.reactivex.rxjava3.core.Observable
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.BaseSettings
import settings.analytics.ListSnapshotListener
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/** The app settings job: a fetched setting reaches its params, is kept for the next start, and the stored one is used then. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppSettingsManagerTest {

    /**
     * The default of 1 is what the settings read before any source has supplied "ads".
     */
    private class AdsParams : FeatureParams("ads") {
        val limit: Long by parameter("limit", 1L)
    }

    private class Settings : BaseSettings() {
        val ads by setting(AdsParams())
    }

    /**
     * load ignores force and emits one snapshot that holds only the "ads" setting with this limit.
     */
    private class Backend(private val limit: Long) : AppSettingsSource {
        override fun load(force: Boolean): Observable<RawAppSettingsSnapshot> =
            Observable.just(RawAppSettingsSnapshot(listOf(RawAppSetting("ads", mutableMapOf("limit" to limit)))))
    }

    private val prefs = AppPreferences.init(RuntimeEnvironment.getApplication(), Gson()).also {
        runBlocking { it.initPrefs(RuntimeEnvironment.getApplication()) }
    }

    /**
     * The map keys are levels, and the backend at 2 sits above the defaults at 1, so its values
     * win when both are merged.
     */
    private fun manager(settings: Settings, storage: ProcessAppSettingsStorage, backendLimit: Long) =
        AppSettingsManager(
            mapOf(1 to DefaultAppSettings(settings), 2 to Backend(backendLimit)),
            object : ListSnapshotListener {},
            storage,
            settings,
            object : BaseLogger("test") {},
        )

    /**
     * Polls for up to five seconds, idling the main looper and sleeping 10 ms between checks. On
     * timeout it returns quietly and leaves the next assertion to fail.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun fetchedSettingIsAppliedKeptAndRestoredAtTheNextStart() {
        val settings = Settings()
        val storage = ProcessAppSettingsStorage("experiments", prefs)
        val manager = manager(settings, storage, backendLimit = 7)
        // With the storage still empty, what the manager applies at creation leaves the default of
        // 1.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1L, settings.ads.limit)

        assertTrue(manager.requestSettings(true))
        idleUntil { !manager.hasPendingRequest() }
        assertEquals(7L, settings.ads.limit)

        // After swap the manager reports restored params, which is the state the second start
        // relies on.
        manager.swap()
        assertTrue(manager.hasRestoredParams)

        // Next start: the stored snapshot is applied before any fetch, and a fresh fetch only waits for a swap.
        val nextSettings = Settings()
        // Same storage name and same prefs, so this reads what the first manager kept.
        val nextStorage = ProcessAppSettingsStorage("experiments", prefs)
        val next = manager(nextSettings, nextStorage, backendLimit = 9)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7L, nextSettings.ads.limit)
        // This backend answers 9, yet the limit stays 7, because a fetch made after the stored
        // snapshot was restored is held until a swap.
        next.requestSettings(true)
        idleUntil { !next.hasPendingRequest() }
        assertEquals(7L, nextSettings.ads.limit)
        // Once that fetch has finished, an unforced request is refused.
        assertFalse(next.canBeRequested(false))
    }
}
