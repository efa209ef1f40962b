/*
 * Builds StorageInfo snapshots from package stats and the data partition's StatFs figures. It can
 * also replay the last cached snapshot. A fresh snapshot is computed on each package-stats
 * emission and saved to the repository. A cached read loads once and emits it, or completes empty
 * on failure or absence. Repository access is synchronized on the repository object.
 */
package storage.info

import android.content.Context
import android.os.Environment
import android.os.StatFs
import app.storage.PackageStats
import app.storage.StorageStatsSource
import cache.StorageInfoRepository
import io.reactivex.rxjava3.core.Observable
import app.utils.FileSizeUnit
import javax.inject.Inject

class StorageInfoProvider @Inject constructor(
    context: Context,
    private val repository: StorageInfoRepository
) {

    companion object {
        /**
         * The 300 MB limit is expressed in bytes and compared against the app's own size.
         */
        private val LOW_SPACE_THRESHOLD = FileSizeUnit.MB.toBytes(300L)
    }

    private val storageInfoSource: StorageStatsSource = StorageStatsSource(context)

    private fun getAvailableBytes(stat: StatFs): Long = stat.blockSizeLong * stat.availableBlocksLong
    private fun getTotalSpace(stat: StatFs): Long = stat.getTotalBytes()

    private fun getUsagePercent(stat: StatFs): Double {
        val availableBytes = getAvailableBytes(stat)
        val totalBytes = getTotalSpace(stat)

        // Used share of the partition, e.g. 64 GB total with 16 GB free gives (48 / 64) * 100 =
        // 75.0. A zero total gives a non-finite result.
        return ((totalBytes - availableBytes).toDouble() / totalBytes) * 100
    }

    private fun observeStats(): Observable<PackageStats> {
        return storageInfoSource.observeStats()
    }

    private fun collectStorageInfo(packageStats: PackageStats): StorageInfo {
        val dataDirectory = Environment.getDataDirectory()
        val stat = StatFs(dataDirectory.path)
        val garlaVelSpaceUsed = packageStats.appSize + packageStats.dataSize
        val storageUsagePercentage = getUsagePercent(stat)
        val storageSize = getTotalSpace(stat)
        val storageFreeSpace = getAvailableBytes(stat)
        // At most 5% of the data partition is still free
        val isThereIsNoSpaceLeft = storageUsagePercentage >= 95
        // For example, 250 MB of code plus 60 MB of data is 310 MB, which sets this flag.
        val isGarlaVelTooFat = garlaVelSpaceUsed >= LOW_SPACE_THRESHOLD
        val storageInfo =
            StorageInfo(garlaVelSpaceUsed, storageSize, storageFreeSpace, storageUsagePercentage, isThereIsNoSpaceLeft, isGarlaVelTooFat)
        // Locks the repository so a save cannot overlap a load on another thread.
        synchronized(repository) {
            repository.save(storageInfo)
        }
        return storageInfo
    }

    /**
     * A failing load becomes a failed Result instead of an error signal.
     */
    private fun readCachedStorageInfo() = runCatching { synchronized(repository) { repository.load() } }

    /**
     * A failed load and a missing entry both give an empty stream.
     */
    private fun toCacheObservable(result: Result<StorageInfo?>): Observable<StorageInfo> {
        val cachedInfo = result.getOrNull()
        return if (cachedInfo != null) {
            Observable.just(cachedInfo)
        } else {
            Observable.empty()
        }
    }

    fun getStorageInfo(updateCache: Boolean): Observable<StorageInfo> {
        return if (updateCache) {
            // Every fresh snapshot is also written to the cache as a side effect.
            observeStats().map(::collectStorageInfo)
        } else {
            // fromCallable defers the cache read until subscription, and the cache is read once.
            Observable.fromCallable { readCachedStorageInfo() }
                .switchMap { cachedInfo -> toCacheObservable(cachedInfo) }
        }
    }
}
