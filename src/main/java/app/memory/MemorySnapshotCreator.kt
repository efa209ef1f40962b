/*
 * Reads system and process memory through ActivityManager each time the returned Observable is
 * subscribed, and packs the figures, in megabytes, into a MemorySnapshot.
 */
package app.memory

import javax.inject.Inject
import android.app.ActivityManager
import android.os.Process
import dagger.Lazy
import io.reactivex.rxjava3.core.Observable
import app.utils.FileSizeUnit

class MemorySnapshotCreator @Inject constructor(private val activityManager: Lazy<ActivityManager>) {
    fun createSnapshotObservable(): Observable<MemorySnapshot> =
            Observable.fromCallable { readMemorySnapshot() }

    private fun readMemorySnapshot(): MemorySnapshot {
        val systemMemoryInfo = ActivityManager.MemoryInfo()
        // Lazy defers obtaining the ActivityManager until the first read.
        activityManager.get().getMemoryInfo(systemMemoryInfo)
        val totalSystemMemory = FileSizeUnit.BYTE.toMegabytes(systemMemoryInfo.totalMem)
        val freeSystemMemory = FileSizeUnit.BYTE.toMegabytes(systemMemoryInfo.availMem)
        // Used memory is total minus available, taken in bytes before conversion; e.g. 4000 MB
        // total and 1500 MB available give 2500 MB.
        val usedSystemMemory = FileSizeUnit.BYTE.toMegabytes(systemMemoryInfo.totalMem - systemMemoryInfo.availMem)
        val processMemInfo = activityManager.get().getProcessMemoryInfo(intArrayOf(Process.myPid()))
        // totalPss is in kilobytes and is summed over the infos returned for this process's id.
        val processMem = FileSizeUnit.KB.toMegabytes(processMemInfo.sumOf { it.totalPss }.toLong())
        return MemorySnapshot(
                freeSystemMemory.toInt(),
                usedSystemMemory.toInt(),
                totalSystemMemory.toInt(),
                processMem.toInt()
        )
    }
}
