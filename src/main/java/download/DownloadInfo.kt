package download

/**
 * What the content prefetchers hand to a download manager: the post, the address of its media and
 * whether it takes the video (ExoPlayer) route. Written because app.prefetch's downloads name it
 * and the tree lacked it.
 */
data class DownloadInfo(
    val contentId: String,
    val contentLoadUrl: String,
    val isVideo: Boolean,
)
