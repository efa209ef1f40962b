package analytics

import settings.raw.RawAppSettingsSnapshot

/** Told of each app settings snapshot that is activated, so its values can be reported. */
interface SnapshotListener {
    fun onSnapshot(snapshot: RawAppSettingsSnapshot)
}
