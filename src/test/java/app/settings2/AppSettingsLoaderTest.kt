/*
 * Feeds AppSettingsLoader a map of levels to recording sources, a real SettingsSnapshotMerger, and
 * a listener that keeps the level order it is told. connect reaches every source. getAppSettings
 * takes one snapshot per level, merges them and reports the levels, while getAppSettingsFromLayer
 * reads a single level by its key.
 */
package app.settings2

import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.SettingsSnapshotMerger
import settings.analytics.ListSnapshotListener
import settings.raw.LeveledSnapshot
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/** The app settings read: each level's source loaded once, merged by level, analytics told of the same levels. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppSettingsLoaderTest {

    /**
     * A null snapshot makes load emit nothing. Otherwise it emits the snapshot and then an empty
     * one, and the single merged result with limit 5 shows that only the first emission is used.
     */
    private class Source(private val snapshot: RawAppSettingsSnapshot?) : AppSettingsSource {
        var connected = false
        override fun connect() { connected = true }
        override fun load(force: Boolean): Observable<RawAppSettingsSnapshot> =
            snapshot?.let { Observable.just(it, RawAppSettingsSnapshot(emptyList())) } ?: Observable.empty()
    }

    private fun snapshot(limit: Long) = RawAppSettingsSnapshot(listOf(RawAppSetting("ads", mutableMapOf("limit" to limit))))

    @Test
    fun levelsAreLoadedOnceAndMergedWithTheHighestWinning() {
        val seen = mutableListOf<List<Int>>()
        // Level 1 is listed before level 0, and the merge still lets level 1's 5 override level
        // 0's 3.
        val sources = mapOf(1 to Source(snapshot(5)), 0 to Source(snapshot(3)))
        val loader = AppSettingsLoader(sources, SettingsSnapshotMerger(), object : ListSnapshotListener {
            override fun onSnapshots(snapshots: List<LeveledSnapshot>) { seen += snapshots.map { it.level } }
        })

        loader.connect()
        val merged = loader.getAppSettings(force = true).toList().blockingGet()

        assertTrue(sources.values.all { it.connected })
        assertEquals(listOf(mapOf("limit" to 5L)), merged.map { it.appSettings.getValue("ads").params })
        // The listener gets one call, with the levels in map order, 1 then 0, not sorted.
        assertEquals(listOf(listOf(1, 0)), seen)
    }

    @Test
    fun aLevelWithoutSettingsGivesNoResultAndAnUnknownLevelFails() {
        val loader = AppSettingsLoader(mapOf(0 to Source(snapshot(3)), 1 to Source(null)), SettingsSnapshotMerger(), object : ListSnapshotListener {})

        // Level 1 emits nothing, so the whole read yields no merged result even though level 0 has
        // a setting.
        assertEquals(0, loader.getAppSettings(force = false).toList().blockingGet().size)
        // 7 is not a key in the sources map, and the call throws IllegalArgumentException at once
        // rather than inside the returned stream.
        assertTrue(runCatching { loader.getAppSettingsFromLayer(7, force = false) }.exceptionOrNull() is IllegalArgumentException)
    }
}
