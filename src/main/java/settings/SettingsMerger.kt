package settings

import settings.raw.LeveledSnapshot
import settings.raw.RawAppSettingsSnapshot

/**
 * Folds the app settings snapshots of several levels (defaults, remote, debug overrides …) into
 * the one the app reads; see SettingsSnapshotMerger for the rules.
 */
interface SettingsMerger {
    fun merge(snapshots: List<LeveledSnapshot>): RawAppSettingsSnapshot
}
