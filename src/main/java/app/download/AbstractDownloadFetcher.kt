/*
 * Tracks Media3 downloads by request id and republishes each one's progress on a subject for that
 * id. fetch queues the request, resumes the manager and returns that id's subject. The listener
 * turns each state change into size and result events, and drops the id on removal and in two of
 * the states. Disposing a fetch subscription stops only that download, while pauseAll pauses
 * everything, sends cancel to each open subject and empties the map. Subclasses supply the events
 * for two of the states.
 */
package app.download

import android.net.Uri
import androidx.media3.exoplayer.offline.DownloadRequest
import app.prefetch.DownloadParams
import app.prefetch.DownloadResource
import app.util2.lazyNone
import app.videocache.VideoCacheProvider
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

abstract class AbstractDownloadFetcher(
    private val downloadManagerFactory: VideoCacheProvider,
    private val logTag: String
) {
    /**
     * Keyed by download request id; change events for an id with no entry are ignored.
     */
    protected val subjects: MutableMap<String, Subject<DownloadResource<*>>> = ConcurrentHashMap()
    /**
     * Built on first access, which is also when downloadListener is attached, so no events arrive
     * until fetch, pauseLoad or pauseAll first touches the manager.
     */
    protected val downloadManager: DownloadManager by lazyNone {
        downloadManagerFactory.attachListener(downloadListener)
    }
    open val downloadListener: DownloadManager.Listener = object : DownloadManager.Listener {
        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            val tag = download.request.id
            subjects.remove(tag)
            log("Remove: $tag")
        }

        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            val tag = download.request.id
            // Downloads not started through fetch on this instance, or already dropped, produce no
            // events.
            val subject = subjects[tag] ?: return

            log("Status: ${statusOf(download)}, tag: $tag")
            val contentLength = download.contentLength
            // An unknown length is negative, so sizeKnown goes out only once a positive size is
            // known, and it goes out ahead of the state result on every change.
            if (contentLength > 0L) {
                subject.onNext(DownloadResource.sizeKnown(contentLength))
            }

            // Map the download state to the result emitted to the subject.
            val result = when (download.state) {
                0 -> DownloadResource.loading()
                1 -> {
                    // Removing the entry first means getFetchStream returns null for this id,
                    // while the subject still delivers this last event.
                    subjects.remove(tag)
                    DownloadResource.cancel()
                }
                2 -> createRunningResult(download, tag, subject)
                3 -> createDefaultResult()
                4 -> {
                    subjects.remove(tag)
                    DownloadResource.fromThrowable(finalException)
                }
                else -> null
            }
            if (result != null) {
                subject.onNext(result)
            }
        }
    }

    /** Names the download state for the log line. */
    private fun statusOf(download: Download): String = when (download.state) {
        Download.STATE_QUEUED -> "QUEUED"
        Download.STATE_STOPPED -> "STOPPED"
        Download.STATE_DOWNLOADING -> "DOWNLOADING"
        Download.STATE_COMPLETED -> "COMPLETED"
        Download.STATE_FAILED -> "FAILED"
        Download.STATE_REMOVING -> "REMOVING"
        Download.STATE_RESTARTING -> "RESTARTING"
        else -> download.state.toString()
    }

    abstract fun createRunningResult(download: Download, tag: String, subject: Subject<DownloadResource<*>>): DownloadResource<*>
    private fun log(msg: String) {
        Timber.tag(logTag).d(msg)
    }

    fun getFetchStream(tag: String): Observable<DownloadResource<*>>? {
        return subjects[tag]
    }

    fun fetch(tag: String, params: DownloadParams<*>): Observable<DownloadResource<*>> {
        val uri = Uri.parse(params.downloadInfo.contentLoadUrl)
        log("Start fetch: tag - $tag, url: ${params.downloadInfo.contentLoadUrl}")
        val request = DownloadRequest.Builder(tag, uri).build()
        downloadManager.addDownload(request)
        downloadManager.resumeDownloads()
        if (subjects[tag] == null) {
            subjects[tag] = PublishSubject.create()
        }
        // PublishSubject replays nothing, so a subscriber sees only events emitted after it
        // subscribes. Disposing stops this download through pauseLoad but leaves the subject in
        // the map.
        return subjects[tag]!!.doOnDispose { disposeTag(tag) }
    }

    private fun disposeTag(tag: String) {
        log("Dispose tag: $tag")
        pauseLoad(tag)
    }

    abstract fun createDefaultResult(): DownloadResource<*>

    protected fun pauseLoad(tag: String) {
        log("Pause load content - $tag")
        downloadManager.setStopReason(tag, 1)
    }

    /**
     * The manager pauses all of its downloads, not only the ids tracked in subjects.
     */
    open fun pauseAll() {
        log("Pause all downloads")
        downloadManager.pauseDownloads()
        subjects.forEach {
            it.value?.onNext(DownloadResource.cancel())
        }
        subjects.clear()
    }
}
