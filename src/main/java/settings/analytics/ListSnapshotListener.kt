package settings.analytics

import settings.raw.LeveledSnapshot

/** Told of the leveled snapshots the app settings are merged from (analytics, debug panel). */
interface ListSnapshotListener {
    fun onSnapshots(snapshots: List<LeveledSnapshot>) {}
}
