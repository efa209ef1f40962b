/*
 * Routes prefetches and full downloads to one of three download managers, chosen by experiment
 * criteria and by whether the content is a video that is not an old GIF. loadContent builds a
 * DownloadInfo and starts a preload; subclasses call downloadContent for a full download with
 * their own cache options. Each request is keyed by a tag built from the content id, so a repeated
 * call returns the request already registered under that tag instead of starting a new one. A
 * prefetch fails with an error while a download for the same content is registered on the selected
 * manager.
 */
package app.prefetch

import app.content.loader.ContentLoader
import app.content.loader.ContentLoader.ContentLoadParams
import app.gif.ContentTypeUtils
import app.io.decoder.CacheOptions
import app.menu.criteria.ExperimentFlagCriterion
import app.menu.criteria.ExperimentTimings
import dagger.Lazy
import io.reactivex.rxjava3.core.Observable
import download.DownloadInfo

abstract class BaseContentPrefetcher(
    defaultDownloadManager: DownloadManager,
    exoPlayerDownloadManager: Lazy<DownloadManager>,
    glideDownloadManager: Lazy<DownloadManager>,
    exoPlayerCacheCriterion: ExperimentTimings,
    glideCacheCriterion: ExperimentFlagCriterion
) : ContentLoader {

    private val defaultManager = defaultDownloadManager
    private val exoPlayerManager = exoPlayerDownloadManager
    private val glideManager = glideDownloadManager
    private val exoPlayerCacheCriterion = exoPlayerCacheCriterion
    private val glideCacheCriterion = glideCacheCriterion

    /**
     * Example: a video with isOldGif false and the ExoPlayer criterion on goes to the ExoPlayer
     * manager; an old GIF counts as not new video, so with the Glide criterion on it goes to
     * Glide; anything else falls to the default manager, which is also used when neither criterion
     * is enabled.
     */
    private fun selectManager(
        isVideo: Boolean,
        oldGif: Boolean
    ): DownloadManager {
        val isNewVideo = isVideo && !oldGif
        return when {
            exoPlayerCacheCriterion.isEnabled &&
                isNewVideo -> exoPlayerManager.get()
            glideCacheCriterion.isEnabled &&
                !isNewVideo -> glideManager.get()
            else -> defaultManager
        }
    }

    private fun prefetchData(
        downloadInfo: DownloadInfo,
        oldGif: Boolean
    ): Observable<DownloadResource<*>> {
        val tag = prefetchTag(downloadInfo.contentId)
        val manager = selectManager(downloadInfo.isVideo, oldGif)
        // An in-flight prefetch under the same tag is shared, not restarted.
        manager.findRequest(tag)?.let { return it }
        // A running download of the same content blocks the prefetch
        manager.findRequest(downloadTag(downloadInfo.contentId))?.let {
            return Observable.error(IllegalStateException("active fetching"))
        }
        return manager.enqueuePreload(
            tag,
            DownloadParams(
                downloadInfo = downloadInfo,
                downloadOptions = CacheOptions.NONE,
                isFetch = false,
            ),
        )
    }

    override fun release() {
        // Checking the criterion first means get() is not called on the ExoPlayer Lazy while that
        // criterion is off.
        if (exoPlayerCacheCriterion.isEnabled) {
            exoPlayerManager.get().clear()
        }
        defaultManager.clear()
    }

    override fun loadContent(params: ContentLoadParams): Observable<DownloadResource<*>> {
        // GIFs count as video here; selectManager then treats old GIFs as non-video through
        // isOldGif.
        val isVideo = ContentTypeUtils.isVideoType(params.contentType) ||
            ContentTypeUtils.isGifType(params.contentType)
        return prefetchData(
            DownloadInfo(
                contentId = params.contentId,
                contentLoadUrl = params.contentLoadUrl,
                isVideo = isVideo,
            ),
            params.isOldGif,
        )
    }

    /**
     * Unlike prefetchData, this does not look for a running prefetch; it only reuses a download
     * under its own tag, enqueued with isFetch true.
     */
    protected fun <T> downloadContent(
        downloadInfo: DownloadInfo,
        downloadOptions: CacheOptions<T>,
        oldGif: Boolean
    ): Observable<DownloadResource<*>> {
        val manager = selectManager(downloadInfo.isVideo, oldGif)
        val tag = downloadTag(downloadInfo.contentId)
        manager.findRequest(tag)?.let { return it }
        return manager.enqueueDownload(
            tag,
            DownloadParams(
                downloadInfo = downloadInfo,
                downloadOptions = downloadOptions,
                isFetch = true,
            ),
        )
    }

    /**
     * Prefetch and download tags must stay distinct for the active-download check in prefetchData
     * to work.
     */
    protected open fun prefetchTag(contentId: String): String = "TAG_PREFETCH_$contentId"

    protected open fun downloadTag(contentId: String): String = "TAG_DOWNLOAD_$contentId"

    private companion object
}
