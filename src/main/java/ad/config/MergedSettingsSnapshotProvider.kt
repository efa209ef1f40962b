/*
 * Merges two settings sources into one snapshot that is computed once, in the constructor, and
 * served for every later load. In init, both sources are loaded with force set to true and tagged
 * with a level: custom defaults get 1 and app defaults get 0. combineLatest then feeds the pair to
 * mergeSnapshots. load ignores its flag and replays that fixed result, so later emissions from
 * either source are never seen.
 */
package ad.config

import settings.SettingsSnapshotMerger
import io.reactivex.rxjava3.core.Observable
import settings.raw.LeveledSnapshot
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/**
 * Хранилище кастомных настроек.
 */
class MergedSettingsSnapshotProvider(
    private val appDefaultSnapshotProvider: AppSettingsSource,
    // кастомные дефолтные настройки
    private val customDefaultsProvider: AdConfigSource,
) : AppSettingsSource {

    private val snapshotMerger = SettingsSnapshotMerger()
    private val mergedSnapshot: RawAppSettingsSnapshot

    init {
        // blockingFirst holds the constructing thread until both sources have emitted at least
        // once and keeps only the first merged value. If a source completes without emitting,
        // combineLatest emits nothing and blockingFirst throws.
        mergedSnapshot = Observable.combineLatest(
            customSnapshots(),
            appSnapshots(),
            ::mergeSnapshots
        ).blockingFirst()
    }

    /**
     * Подготавливает снапшот из кастомных и дефолтных аппселингсов
     */
    private fun mergeSnapshots(
        customSnapshot: LeveledSnapshot,
        appDefaultSnapshot: LeveledSnapshot
    ): RawAppSettingsSnapshot {
        // Custom defaults come first in the list, and each snapshot carries its level from the
        // wrapping in customSnapshots or appSnapshots.
        val snapshots = listOf(customSnapshot, appDefaultSnapshot)
        return snapshotMerger.merge(snapshots)
    }

    /**
     * Возвращает кастомные дефолтные настройки
     */
    private fun customSnapshots(): Observable<LeveledSnapshot> =
        customDefaultsProvider.load(true)
            .map { LeveledSnapshot(1, it) }

    /**
     * Возвращает дефолтные аппселингсы
     */
    private fun appSnapshots(): Observable<LeveledSnapshot> =
        appDefaultSnapshotProvider.load(true)
            .map { LeveledSnapshot(0, it) }

    /**
     * Отдает объединённый снапшот кастомных и дефолтных аппселингсов
     */
    override fun load(force: Boolean): Observable<RawAppSettingsSnapshot> =
        Observable.just(mergedSnapshot)
}
