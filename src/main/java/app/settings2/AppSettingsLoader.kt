/*
 * Loads raw settings from layered sources keyed by level, takes the first snapshot from each
 * source, reports them to analytics and merges them into one snapshot. Both loading methods assert
 * that they are called on the main thread.
 */
package app.settings2

import app.logging.Logger
import io.reactivex.rxjava3.core.Observable
import settings.SettingsMerger
import settings.raw.LeveledSnapshot
import settings.raw.RawAppSettingsSnapshot
import settings.analytics.ListSnapshotListener
import settings.source.AppSettingsSource

class AppSettingsLoader(
    private val snapshotProviders: Map<Int, AppSettingsSource>,
    private val merger: SettingsMerger,
    private val appSettingsAnalytics: ListSnapshotListener,
) {

    fun connect() {
        snapshotProviders.forEach { (_, provider) ->
            provider.connect()
        }
    }

    fun getAppSettings(force: Boolean): Observable<RawAppSettingsSnapshot> {
        Logger.assertMainThread("getAppSettings should be called on main thread")

        // Each source is limited to its first emission and tagged with its layer, so the merger
        // knows each snapshot's level.
        val observables = snapshotProviders.map { (layer, loader) ->
            loader.load(force)
                .take(1L)
                .map {
                    OptionalValue(LeveledSnapshot(layer, it))
                }
        }

        // zip waits for one item from every source, so a source that completes empty ends the
        // result with no value, and an error from any source fails it. With no providers, it
        // completes at once.
        return Observable.zip(observables) { snapshots ->
            // Only layers that delivered a snapshot take part in the merge
            val settingsSnapshots = snapshots.filterIsInstance<OptionalValue<*>>()
                .filter { it.hasValue() }
                .map { it.value as LeveledSnapshot }
            appSettingsAnalytics.onSnapshots(settingsSnapshots)
            merger.merge(settingsSnapshots)
        }
    }

    fun getAppSettingsFromLayer(level: Int, force: Boolean): Observable<RawAppSettingsSnapshot> {
        Logger.assertMainThread("getAppSettingsFromLayer should be called on main thread")

        // An unknown level throws at call time instead of through the stream.
        val provider = snapshotProviders[level]
            ?: throw IllegalArgumentException("Have no provider for level=$level")

        return provider.load(force)
            .take(1L)
    }
}
