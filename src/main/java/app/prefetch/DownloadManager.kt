package app.prefetch

import io.reactivex.rxjava3.core.Observable as n_2

interface DownloadManager {

    fun clear()

    /**
     * Null means no request with this tag is tracked.
     */
    fun findRequest(tag: String): n_2<DownloadResource<*>>?

    fun enqueueDownload(
        tag: String,
        params: DownloadParams<*>,
    ): n_2<DownloadResource<*>>

    fun enqueuePreload(
        tag: String,
        params: DownloadParams<*>,
    ): n_2<DownloadResource<*>>
}
