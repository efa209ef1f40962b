package storage.info

import app.analytics4.AnalyticsEventSender

class StorageInfoTracker(private val innerEventsTracker: AnalyticsEventSender) {

    fun trackStorageInfo(storageInfo: StorageInfo) {
        with(innerEventsTracker) {
            // Every snapshot is logged; the too-fat and low-space events fire only when their
            // flags are set.
            trackStorageLog(storageInfo)
            if (storageInfo.isGarlaVelTooFat) trackStorageTooFat(storageInfo)
            if (storageInfo.isThereIsNoSpaceLeft) trackStorageFreeSpaceLow(storageInfo)
        }
    }
}
