/*
 * Download backend keyed by string tags: findRequest yields a registered request or null, and the
 * enqueue methods start a full download or a preload.
 */
package app.prefetch

import io.reactivex.rxjava3.core.Observable

interface DownloadManager {

    fun clear()

    fun findRequest(tag: String): Observable<DownloadResource<*>>?

    fun enqueueDownload(
        tag: String,
        params: DownloadParams<*>,
    ): Observable<DownloadResource<*>>

    fun enqueuePreload(
        tag: String,
        params: DownloadParams<*>,
    ): Observable<DownloadResource<*>>
}
