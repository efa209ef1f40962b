package analytics

import settings.raw.RawAppSettingsSnapshot

/** Told of each app settings snapshot that is activated, so its values can be reported. */
fun interface SnapshotListener {
    fun onSnapshot(snapshot: RawAppSettingsSnapshot)
}
