/*
 * Merges leveled settings snapshots into one. Snapshots are sorted by ascending level, the lowest
 * becomes the base, and each higher one overwrites values only for keys the base setting already
 * has. Keys present only in a higher snapshot are never added. Settings that a higher snapshot
 * lacks are reported to the listener rather than removed. The base snapshot is modified in place
 * and returned.
 */
package settings

import app.logging.Logger
import app.logging.SoftAssertions
import comparison.ComparatorUtils
import settings.raw.LeveledSnapshot
import settings.raw.RawAppSettingsSnapshot

class SettingsSnapshotMerger constructor(
        private val fallback: SettingsMergeListener = object : SettingsMergeListener {}
) : SettingsMerger {

    private companion object SettingsMergerDefaults {
        /**
         * When a top setting's id is A, only these keys are copied from it.
         */
        private val sharedKeys = listOf("id", "is_enabled", "instant")
    }

    private fun Map<String, Any?>.isVariantA() = this["id"] == "A"

    // Walks the bottom keys: a non-null top value replaces the bottom one, and a missing one keeps
    // the bottom value. Example: bottom {id:B, x:1, y:2} and top {id:A, x:5} give {id:A, x:1,
    // y:2}, because variant A passes only id.
    private fun mergeParams(settingName: String, bottomParams: MutableMap<String, Any>, topParams: Map<String, Any>, shouldAssert: Boolean) {
        bottomParams.keys
                .filter {
                    if (topParams.isVariantA() && !sharedKeys.contains(it)) {
                        return@filter false
                    }
                    return@filter true
                }
                .forEach {
                    val parameter = topParams[it]
                    if (parameter != null) {
                        bottomParams[it] = parameter
                    } else if (shouldAssert) {
                        // Only public params reach this soft assertion; internal params skip it
                        // silently.
                        SoftAssertions.fail("No parameter from topSnapshot [settingName=$settingName parameterName=$it]")
                    }
                }
    }

    private fun mergeSnapshot(topSnapshotLevel: Int, bottomSnapshot: RawAppSettingsSnapshot, topSnapshot: RawAppSettingsSnapshot) {
        bottomSnapshot.appSettings.entries.forEach { (name, setting) ->
            val topSnapshotSetting = topSnapshot.appSettings[name]
            if (topSnapshotSetting == null) {
                setting.apply {
                    // The listener gets the top snapshot's level and size plus this setting's
                    // params.
                    fallback.onSettingAdded(SettingsMergeListener.SnapshotsInfo(topSnapshotLevel, topSnapshot.appSettings.size), this.name, params, mutableInternalParams)
                }
            } else {
                mergeParams(name, setting.mutableParams, topSnapshotSetting.params, true)
                mergeParams(name, setting.mutableInternalParams, topSnapshotSetting.internalParams, false)
            }
        }
    }

    // Casts when the list is already mutable and copies it otherwise.
    private fun <T> List<T>.ensureMutable() =
            this as? MutableList<T> ?:
            toMutableList()

    override fun merge(snapshots: List<LeveledSnapshot>): RawAppSettingsSnapshot {
        return when (snapshots.size) {
            // An empty list yields an empty snapshot and a warning.
            0 -> {
                Logger.warn("Empty snapshots list is not supported")
                RawAppSettingsSnapshot(emptyList())
            }
            // A single snapshot is returned as is, without merging.
            1 -> snapshots[0].snapshot
            else -> {
                // Example: levels [2,0,1] sort to [0,1,2]; level 0 is the base, 1 is merged and
                // then 2, so level 2 wins on shared keys.
                val list = snapshots.ensureMutable().sortedWith(Comparator { o1, o2 -> ComparatorUtils.compare(o1.level, o2.level) })
                val bottomSnapshot = list[0].snapshot
                list.subList(1, list.size).forEach {
                    mergeSnapshot(it.level, bottomSnapshot, it.snapshot)
                }
                bottomSnapshot
            }
        }
    }

    // Its callback has an empty default body, so the default fallback ignores every event.
    interface SettingsMergeListener {
        data class SnapshotsInfo(
                val topSnapshotLevel: Int,
                val topSnapshotSettingsCount: Int
        )

        fun onSettingAdded(info: SnapshotsInfo, appSettingName: String, params: Map<String, Any>, internalParams: MutableMap<String, Any>) {}
    }
}
