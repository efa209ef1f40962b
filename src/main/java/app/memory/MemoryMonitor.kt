/*
 * Records memory snapshots after low-memory signals and reports them. start registers a listener,
 * and each low-memory event starts a fresh snapshot read on the computation scheduler whose result
 * goes into the buffer. The first snapshot for which addIfChanged returns false ends monitoring
 * and reports and clears the buffer. stop disposes any running read, unregisters, reports what is
 * left, clears the buffer and re-enables monitoring.
 */
package app.memory

import app.activityresult.errorLogger
import disposables.DisposableUtil
import io.reactivex.rxjava3.schedulers.Schedulers
import system.watch.EventBuffer
import system.watch.SystemInfoModule
import io.reactivex.rxjava3.disposables.Disposable

internal class MemoryMonitor(
        private val memorySnapshotCreator: MemorySnapshotCreator,
        private val memoryEventsObserver: MemoryEventsObserver,
        private val lowMemoryCollector: EventBuffer<MemorySnapshot>,
        private val memoryLogger: MemoryInfoReporter,
) : SystemInfoModule {

    private val lowMemoryListener: MemoryListener = object : MemoryListener {
        override fun onLowMemory() {
            subscribeSnapshots()
        }
    }
    private var disposable: Disposable? = null
    /**
     * Once false, later snapshots are ignored until stop resets it.
     */
    private var monitoring = true

    private fun collectLowMemory() {
        monitoring = false
        memoryLogger.logMemoryInfo(lowMemoryCollector.getItems())
        lowMemoryCollector.clear()
    }

    private fun subscribeSnapshots() {
        // Drops any read still running, so only the latest low-memory event delivers a snapshot.
        DisposableUtil.safeDispose(disposable)
        disposable = memorySnapshotCreator.createSnapshotObservable()
                .subscribeOn(Schedulers.computation())
                .subscribe({ onSnapshot(it) }, errorLogger)
    }

    private fun onSnapshot(memorySnapshot: MemorySnapshot) {
        if (monitoring && !lowMemoryCollector.addIfChanged(memorySnapshot)) {
            collectLowMemory()
        }
    }

    override fun start() {
        memoryEventsObserver.addListener(lowMemoryListener)
    }

    override fun stop() {
        DisposableUtil.safeDispose(disposable)
        disposable = null
        memoryEventsObserver.removeListener(lowMemoryListener)
        memoryLogger.logMemoryInfo(lowMemoryCollector.getItems())
        lowMemoryCollector.clear()
        monitoring = true
    }

}
