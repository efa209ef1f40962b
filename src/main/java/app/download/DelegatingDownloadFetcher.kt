/*
 * Routes download calls to a full fetcher and a prefetcher. Lookups try the fetcher first, a full
 * download first cancels any prefetch of the same content id, and clear pauses both.
 */
package app.download

import javax.inject.Inject
import app.prefetch.DownloadManager
import app.prefetch.DownloadParams
import app.prefetch.DownloadResource
import gallery.fetch.ExoPlayerFetcher
import gallery.prefetch.ExoPlayerPreFetcher
import io.reactivex.rxjava3.core.Observable

class DelegatingDownloadFetcher @Inject constructor(
    private val exoPlayerFetcher: ExoPlayerFetcher,
    private val exoPlayerPreFetcher: ExoPlayerPreFetcher
) : DownloadManager {
    override fun clear() {
        exoPlayerFetcher.pauseAll()
        exoPlayerPreFetcher.pauseAll()
    }

    override fun findRequest(tag: String): Observable<DownloadResource<*>>? = exoPlayerFetcher.getFetchStream(tag) ?: exoPlayerPreFetcher.getFetchStream(tag)
    /**
     * The value of cancelContentDownload is discarded, and run only orders the cancel before
     * startFetch.
     */
    override fun enqueueDownload(tag: String, params: DownloadParams<*>): Observable<DownloadResource<*>> =
        exoPlayerPreFetcher.cancelContentDownload(params.downloadInfo.contentId).run { exoPlayerFetcher.startFetch(tag, params) }

    override fun enqueuePreload(tag: String, params: DownloadParams<*>): Observable<DownloadResource<*>> =
        exoPlayerPreFetcher.startPreFetch(tag, params)
}
