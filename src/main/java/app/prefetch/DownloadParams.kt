/*
 * Carries a download's content info, cache options and the isFetch flag that decides its queue
 * position.
 */
package app.prefetch

import app.io.decoder.CacheOptions
import download.DownloadInfo

class DownloadParams<Result>(
    val downloadInfo: DownloadInfo,
    val downloadOptions: CacheOptions<Result>,
    val isFetch: Boolean
)
