/*
 * Changes only the results of the shared download fetcher, under its own tag. Callers start a
 * download through startFetch, which passes straight to the base fetch.
 */
package gallery.fetch

import javax.inject.Inject
import androidx.media3.exoplayer.offline.Download
import app.download.AbstractDownloadFetcher
import app.prefetch.DownloadParams
import app.prefetch.DownloadResource
import app.videocache.VideoCacheProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.Subject

/**
 * The full (on-screen) video download, beside ExoPlayerPreFetcher's size-capped prefetch: a
 * running download reports loading, a completed one success.
 */
class ExoPlayerFetcher @Inject constructor(
    downloadManagerFactory: VideoCacheProvider
) : AbstractDownloadFetcher(downloadManagerFactory, "EXO_DOWNLOAD_FETCH") {

    /**
     * The result is loading whatever the download's progress; the download, tag and subject are
     * not read.
     */
    override fun createRunningResult(
        download: Download,
        tag: String,
        subject: Subject<DownloadResource<*>>
    ): DownloadResource<*> = DownloadResource.loading()

    /**
     * Whenever the base class falls back to its default result, that result is a success with
     * nothing attached.
     */
    override fun createDefaultResult(): DownloadResource<*> = DownloadResource.loadSuccess()

    fun startFetch(tag: String, params: DownloadParams<*>): Observable<DownloadResource<*>> = fetch(tag, params)
}
