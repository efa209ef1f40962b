package analytics

/** The settings swap imports the leveled-snapshot listener under this name. */
typealias ListSnapshotListener = settings.analytics.ListSnapshotListener
