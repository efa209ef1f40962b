package app.player

import android.net.Uri
import androidx.media3.exoplayer.source.ProgressiveMediaSource as c0_2
import androidx.media3.exoplayer.source.MediaSource as r_2
import app.download.ExoPlayerCache
import app.mediacache.CacheFile
import app.mediacache.MediaCacheManager
import app.menu.criteria.ExperimentTimings
import androidx.media3.common.MediaItem as x_2

class MediaSourceProvider(
    private val mediaCacheManager: MediaCacheManager,
    private val exoPlayerSettingsProvider: ExoPlayerCache,
    private val exoPlayerCacheCriterion: ExperimentTimings
) {

    companion object {
        private fun createMediaSourceFactory(provider: MediaSourceProvider): c0_2.Factory {
            // When enabled, the ExoPlayerCache upstream factory is used; otherwise a
            // FileDataSourceFactory over mediaCacheManager.
            val factory = if (provider.exoPlayerCacheCriterion.isEnabled) {
                provider.exoPlayerSettingsProvider.upstreamCacheFactory
            } else {
                FileDataSourceFactory(provider.mediaCacheManager)
            }
            return c0_2.Factory(factory)
        }
    }

    /**
     * Built once on first use, so the criterion is read a single time; later changes to isEnabled
     * do not switch the data source.
     */
    private val mediaSourceFactory: c0_2.Factory by lazy { createMediaSourceFactory(this) }

    fun createMediaSource(url: String): r_2 {
        val mediaItem = x_2.fromUri(Uri.parse(url))
        return mediaSourceFactory.createMediaSource(mediaItem)
    }

    fun createCachedMediaSource(mediaCacheEntry: CacheFile): r_2 {
        // The file's absolute path goes through the same factory as remote URLs.
        val mediaItem = x_2.fromUri(mediaCacheEntry.file.absolutePath)
        return mediaSourceFactory.createMediaSource(mediaItem)
    }
}
