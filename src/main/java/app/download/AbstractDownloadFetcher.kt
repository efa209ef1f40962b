package app.download

import android.net.Uri
import androidx.media3.exoplayer.offline.DownloadRequest
import app.prefetch.DownloadParams
import app.prefetch.DownloadResource
import app.util2.lazyNone
import app.videocache.VideoCacheProvider
import java.util.concurrent.ConcurrentHashMap
import of1.a_2
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.subjects.PublishSubject as c_2
import s50.g_2

abstract class AbstractDownloadFetcher(
    private val downloadManagerFactory: VideoCacheProvider,
    private val logTag: String
) {
    protected val subjects: MutableMap<String, g_2<DownloadResource<*>>> = ConcurrentHashMap()
    /**
     * Lazy, so `downloadListener` is read only after construction; an open property read in the
     * base constructor would see a subclass override still uninitialized.
     */
    protected val downloadManager: w5.g_2 by lazyNone {
        downloadManagerFactory.buildDownloadManager(downloadListener)
    }
    open val downloadListener: w5.g_2.d_2 = object : w5.g_2.d_2 {
        override fun a(downloadManager: w5.g_2, download: w5.b_2) {
            val tag = download.a.id
            subjects.remove(tag)
            log("Remove: $tag")
        }

        override fun e(downloadManager: w5.g_2, download: w5.b_2, finalException: Exception?) {
            val tag = download.a.id
            // Events for tags with no subject are ignored, including those that arrive after the
            // tag was removed.
            val subject = subjects[tag] ?: return

            log("Status: ${statusOf(download)}, tag: $tag")
            val contentLength = download.e
            // A size is emitted only for a positive length; zero or negative lengths send nothing
            // here.
            if (contentLength > 0L) {
                subject.onNext(DownloadResource.sizeKnown(contentLength))
            }

            // Map the download state to the result emitted to the subject.
            val result = when (download.b) {
                0 -> DownloadResource.loading()
                1 -> {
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

    abstract fun createRunningResult(download: w5.b_2, tag: String, subject: g_2<DownloadResource<*>>): DownloadResource<*>
    private fun log(msg: String) {
        a_2.a.t(logTag).a(msg)
    }

    /**
     * Returns null once the tag has been removed or cleared.
     */
    fun getFetchStream(tag: String): n_2<DownloadResource<*>>? {
        return subjects[tag]
    }

    fun fetch(tag: String, params: DownloadParams<*>): n_2<DownloadResource<*>> {
        val uri = Uri.parse(params.downloadInfo.url)
        log("Start fetch: tag - $tag, url: ${params.downloadInfo.url}")
        val request = DownloadRequest.Builder(tag, uri).build()
        downloadManager.c(request)
        downloadManager.p()
        // An existing subject is reused, so repeated fetches of one tag share a single stream.
        if (subjects[tag] == null) {
            subjects[tag] = c_2.create()
        }
        // The callback given here pauses this tag's download.
        return subjects[tag]!!.V { disposeTag(tag) }
    }

    private fun disposeTag(tag: String) {
        log("Dispose tag: $tag")
        pauseLoad(tag)
    }

    abstract fun createDefaultResult(): DownloadResource<*>

    protected fun pauseLoad(tag: String) {
        log("Pause load content - $tag")
        downloadManager.t(tag, 1)
    }

    /**
     * Each subscriber gets a cancel result before the map is cleared; clearing first would leave
     * nothing to notify.
     */
    open fun pauseAll() {
        log("Pause all downloads")
        downloadManager.o()
        subjects.forEach {
            it.value?.a(DownloadResource.cancel())
        }
        subjects.clear()
    }
}
