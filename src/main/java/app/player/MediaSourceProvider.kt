/*
 * Creates progressive media sources, either for a URL or for a cached file, through one
 * ProgressiveMediaSource.Factory built lazily on first use. Its data source is chosen once by
 * ExperimentTimings: the ExoPlayerCache upstream cache factory when enabled, otherwise
 * FileDataSourceFactory over MediaCacheManager. The flag is read on the first createMediaSource or
 * createCachedMediaSource call, and later changes are not picked up.
 */
package app.player

import android.net.Uri
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.MediaSource
import app.download.ExoPlayerCache
import app.mediacache.CacheFile
import app.mediacache.MediaCacheManager
import app.menu.criteria.ExperimentTimings
import androidx.media3.common.MediaItem

class MediaSourceProvider(
    private val mediaCacheManager: MediaCacheManager,
    private val exoPlayerSettingsProvider: ExoPlayerCache,
    private val exoPlayerCacheCriterion: ExperimentTimings
) {

    companion object {
        private fun createMediaSourceFactory(provider: MediaSourceProvider): ProgressiveMediaSource.Factory {
            val factory = if (provider.exoPlayerCacheCriterion.isEnabled) {
                provider.exoPlayerSettingsProvider.upstreamCacheFactory
            } else {
                FileDataSourceFactory(provider.mediaCacheManager)
            }
            return ProgressiveMediaSource.Factory(factory)
        }
    }

    private val mediaSourceFactory: ProgressiveMediaSource.Factory by lazy { createMediaSourceFactory(this) }

    fun createMediaSource(url: String): MediaSource {
        val mediaItem = MediaItem.fromUri(Uri.parse(url))
        return mediaSourceFactory.createMediaSource(mediaItem)
    }

    fun createCachedMediaSource(mediaCacheEntry: CacheFile): MediaSource {
        // The cache entry is addressed by its absolute file path passed as a string, not through
        // Uri.parse as in createMediaSource.
        val mediaItem = MediaItem.fromUri(mediaCacheEntry.file.absolutePath)
        return mediaSourceFactory.createMediaSource(mediaItem)
    }
}
