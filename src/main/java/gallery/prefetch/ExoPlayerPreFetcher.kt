/*
 * Prefetches video through a download fetcher and caps how much of each download is fetched. For
 * each running download, a coroutine compares the content length with a byte limit from
 * ExperimentTimings. If the content is larger, it polls progress until the limit is reached, then
 * sets a stop reason and emits success. pauseAll also cancels these checks, and
 * cancelContentDownload pauses one matching current download.
 */
package gallery.prefetch

import javax.inject.Inject
import ads.state.AdStateProvider
import app.download.AbstractDownloadFetcher
import app.menu.criteria.ExperimentTimings
import app.prefetch.DownloadParams
import app.prefetch.DownloadResource
import app.videocache.VideoCacheProvider
import androidx.media3.exoplayer.offline.Download
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.PrivacyLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject
import app.utils.FileSizeUnit

class ExoPlayerPreFetcher @Inject constructor(
    private val exoPlayerCacheCriterion: ExperimentTimings,
    downloadManagerFactory: VideoCacheProvider,
    coroutinesDispatchersProvider: AdStateProvider
) : AbstractDownloadFetcher(downloadManagerFactory, "EXO_DOWNLOAD_PRE_FETCH") {

    /**
     * SupervisorJob keeps one failed size check from cancelling the others. pauseAll()
     * cancels only the running checks, so later launches still run.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + coroutinesDispatchersProvider.secondaryState)

    override fun createDefaultResult(): DownloadResource<*> {
        return DownloadResource.loadSuccess()
    }

    /**
     * Each running download starts its own size check, and the caller gets loading at once, before
     * that check has finished.
     */
    override fun createRunningResult(
        download: Download,
        tag: String,
        subject: Subject<DownloadResource<*>>
    ): DownloadResource<*> {
        scope.launch {
            stopIfOverLimit(download, tag, subject)
        }
        return DownloadResource.loading()
    }

    override fun pauseAll() {
        super.pauseAll()
        scope.coroutineContext.cancelChildren()
    }

    fun cancelContentDownload(contentId: String) {
        // Matching is by substring, so the first current download whose id contains contentId is
        // paused; with no match nothing happens.
        val contentDownload =
            downloadManager.getCurrentDownloads().firstOrNull { contentId in it.request.id } ?: return
        pauseLoad(contentDownload.request.id)
    }

    fun startPreFetch(
        tag: String,
        params: DownloadParams<*>
    ): Observable<DownloadResource<*>> = fetch(tag, params)

    // Polls the download until it reaches the size limit, then stops it and reports success
    private suspend fun stopIfOverLimit(download: Download, tag: String, subject: Subject<DownloadResource<*>>) {
        // The byte cap is read from mediumTimeout on every check.
        val maxSizeBytes = exoPlayerCacheCriterion.mediumTimeout
        // Example: with a cap of 5,000,000 and a length of 8,000,000, polling runs until
        // bytesDownloaded reaches 5,000,000. A length at or under the cap skips polling, as does
        // media3's unset length of -1.
        if (FileSizeUnit.BYTE.toBytes(download.contentLength) > maxSizeBytes) {
            // Polls every 100 ms, suspended between checks. Exits when the downloaded size reaches the
            // limit or the download is no longer current.
            while (true) {
                val current = downloadManager.getCurrentDownloads()
                    .firstOrNull { it.request.id == download.request.id } ?: return
                if (FileSizeUnit.BYTE.toBytes(current.bytesDownloaded) >= maxSizeBytes) {
                    PrivacyLogger
                        .withTag("EXO_DOWNLOAD_PRE_FETCH")
                        .log("Stop loading tag: $tag, because exp param limit")
                    downloadManager.setStopReason(tag, 1)
                    // A download stopped at the cap is reported as a success, not as an error.
                    subject.onNext(DownloadResource.loadSuccess())
                    return
                }
                delay(100)
            }
        }
    }

    private companion object

}
