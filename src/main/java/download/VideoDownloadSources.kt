package download

import app.experiments2.FeatureSettings

/**
 * The download of a video post (MediaDownloadFactory picks it by DownloadInfo.isVideo). It loads as
 * [DownloadSources] does; the factory hands it the feature settings, but nothing in the tree tells
 * which of them a video download reads, so none is read here. Written because app.prefetch names it
 * and the tree lacked it.
 */
class VideoDownloadSources<Result>(
    @Suppress("UNUSED_PARAMETER") appFeaturesHelper: FeatureSettings
) : DownloadSources<Result>()
