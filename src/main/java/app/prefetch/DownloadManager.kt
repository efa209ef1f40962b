package app.prefetch

import p40.n_2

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
