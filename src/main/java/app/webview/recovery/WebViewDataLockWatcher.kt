/*
 * Finds a file whose name contains `webview_data.lock` under the app data directory, then deletes
 * that file whenever the watched directory reports an event for it. `startLockFileWatcher` runs
 * only when the `deleteWebViewLock` feature is on and the device is Android P or later, and it
 * disposes any earlier watcher first. A depth-first search emits the first match. A `FileObserver`
 * on that file's parent directory then streams every event, and events naming the lock file lead
 * to its deletion on the io scheduler. Any error ends the chain and is logged.
 */
package app.webview.recovery

import android.app.Application
import android.os.FileObserver
import app.androidutil.AndroidVersion.isPieOrHigher
import app.experiments2.FeatureSettings
import app.logging.Logger
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.io.FileNotFoundException
import java.util.Stack
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class WebViewDataLockWatcher @Inject constructor(
    private val application: Application,
    private val appFeaturesHelper: FeatureSettings
) {

    companion object {
        private val LOCK_FILE_NAME = "webview_data.lock"
        private val WAIT_FILE_TIMEOUT_SECS = 10L
        private fun emitFileEvents(directory: File, emitter: ObservableEmitter<FileEvent>) {

            val path = directory.absolutePath
            val fileObserver = LockFileObserver(
                observingPath = path,
                emitter = emitter
            )
            // Stops the observer when the subscriber disposes, so disposing `lockWatcher` also
            // ends the directory watch.
            emitter.setCancellable { fileObserver.stopWatching() }
            fileObserver.startWatching()
        }

        private fun searchDirectory(directory: File, search: String, emitter: ObservableEmitter<File>) {
            // A stack gives a depth-first walk without recursion; the walk stops early once the
            // emitter is disposed.
            val flatten = Stack<File>()
            flatten.add(directory)
            while (!emitter.isDisposed && !flatten.isEmpty()) {
                val file = flatten.pop()

                if (file.isDirectory) {
                    // `listFiles` returns null for a directory that cannot be read, and such
                    // directories are skipped.
                    val children = file.listFiles()
                    if (children != null && children.isNotEmpty()) {
                        flatten.addAll(children)
                    }
                } else {
                    val filePath = file.name
                    // This is a substring test on the name, so both "webview_data.lock" and
                    // "a_webview_data.lock.tmp" match; only the first hit is emitted before
                    // completing.
                    if (filePath.contains(search)) {
                        emitter.onNext(file)
                        emitter.onComplete()
                        return
                    }
                }
            }
            // Reached when nothing matched or the walk was disposed; `tryOnError` drops the error
            // if the emitter is already disposed.
            emitter.tryOnError(FileNotFoundException(directory.toString()))
        }
    }

    /**
     * Holds the current subscription; each start replaces it, so at most one watcher stays
     * subscribed.
     */
    private var lockWatcher: Disposable? = null

    private fun observeDirectory(directory: File): Observable<FileEvent> {
        return Observable.create { emitter -> emitFileEvents(directory, emitter) }
    }

    private fun findFilesNamed(directory: File, search: String): Observable<File> {
        return Observable.create { emitter -> searchDirectory(directory, search, emitter) }
    }

    private fun withTimeout(objectObservable: Observable<Any>): ObservableSource<Any> {
        return objectObservable.timeout(WAIT_FILE_TIMEOUT_SECS, TimeUnit.SECONDS)
    }

    private fun observeParentDirectory(lockFile: File) = observeDirectory(lockFile.parentFile!!)

    private fun isLockFileEvent(fileEvent: FileEvent): Boolean {
        return fileEvent.path?.contains(LOCK_FILE_NAME) ?: false
    }

    private fun deleteLockFile(fileEvent: FileEvent) {
        // `path` is non-null here because `isLockFileEvent` rejects null paths; the path is
        // relative, so it is joined to the watched directory.
        deleteFile(File(fileEvent.observingPath, fileEvent.path!!))
    }

    private fun deleteFile(file: File) {
        // A missing file is skipped quietly; only a failed delete of an existing file is logged.
        if (file.exists() && !file.delete()) {
            Logger.warn("Failed to delete file=$file")
        }
    }

    private fun logLockDeleteError(throwable: Throwable) {
        Logger.error("Failed to delete lock file", throwable)
    }

    fun startLockFileWatcher() {
        if (!isWatcherEnabled()) return
        lockWatcher?.dispose()

        val dataDirectory = application.dataDir
        // `take(1)` keeps only the first found file. Both the search and the deletes run on the io
        // scheduler. An error, including the `FileNotFoundException` from an empty search, ends
        // the chain and is logged as a delete failure.
        lockWatcher = findFilesNamed(dataDirectory, LOCK_FILE_NAME)
            .repeatWhen { withTimeout(it) }
            .take(1)
            .share()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { observeParentDirectory(it) }
            .filter { isLockFileEvent(it) }
            .map { deleteLockFile(it) }
            .onErrorReturn { logLockDeleteError(it) }
            .subscribe()
    }

    private fun isWatcherEnabled(): Boolean = appFeaturesHelper.deleteWebViewLock.isEnabled && isPieOrHigher()


    internal data class FileEvent(
        val event: Int,
        val observingPath: String,
        val path: String?
    )

    internal class LockFileObserver(
        private val observingPath: String,
        private val emitter: ObservableEmitter<FileEvent>
    ) : FileObserver(observingPath, FileObserver.ALL_EVENTS) {
        // Called for every event type the observer reports; `path` is relative to `observingPath`
        // and may be null.
        override fun onEvent(event: Int, path: String?) {
            emitter.onNext(
                FileEvent(
                    event = event,
                    observingPath = observingPath,
                    path = path
                )
            )
        }
    }
}
