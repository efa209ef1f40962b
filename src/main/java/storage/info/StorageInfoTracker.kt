/*
 * Sends a storage log event for each snapshot. Too-fat and low-free-space events are added only
 * when those flags are set, and both can be sent for one snapshot.
 */
package storage.info

import javax.inject.Inject
import app.analytics4.AnalyticsEventSender

class StorageInfoTracker @Inject constructor(private val innerEventsTracker: AnalyticsEventSender) {

    fun trackStorageInfo(storageInfo: StorageInfo) {
        with(innerEventsTracker) {
            trackStorageLog(storageInfo)
            if (storageInfo.isGarlaVelTooFat) trackStorageTooFat(storageInfo)
            if (storageInfo.isThereIsNoSpaceLeft) trackStorageFreeSpaceLow(storageInfo)
        }
    }
}
