/*
 * Wraps a single storage query for the running package in an Observable. Each subscription runs
 * emitStats, which asks the system storage stats service for this package's byte counts on the
 * default volume, emits them as one PackageStats and completes. Exceptions thrown by the query are
 * not caught here, so Observable.create delivers them to the subscriber as onError.
 */
package app.storage

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Binder
import android.os.storage.StorageManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

class StorageStatsSource constructor(private val context: Context) {

    fun observeStats(): Observable<PackageStats> = Observable.create(::emitStats)

    private fun emitStats(emitter: ObservableEmitter<PackageStats>) {
        // If the service lookup yields null, an all-zero PackageStats is emitted so subscribers
        // still get exactly one value followed by completion.
        val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager?
            ?: run {
                emitter.onNext(PackageStats())
                emitter.onComplete()
                return
            }

        val stats = storageStatsManager.queryStatsForPackage(
            StorageManager.UUID_DEFAULT,
            context.packageName,
            Binder.getCallingUserHandle()
        )

        val packageStats = PackageStats(
            appSize = stats.appBytes,
            cacheSize = stats.cacheBytes,
            dataSize = stats.dataBytes
        )

        emitter.onNext(packageStats)
        emitter.onComplete()
    }
}
