/*
 * Drives one ExoPlayerWrapper through its lifecycle. createPlayer must come first; attach then
 * binds a view and listener and loads a cache-backed progressive source from the content's
 * loadUrl. detach clears the listener, stops playback and unbinds the view, and release frees the
 * player and drops it. The player getter throws IllegalStateException when no player exists, so
 * attach, resumePlayback and release need createPlayer before them, while detach skips its player
 * steps when none exists.
 */
package gallery.player

import android.net.Uri
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import app.logging.SoftAssertions
import app.player.ExoPlayerFactory
import app.player.ExoPlayerWrapper
import app.player.PlaybackListener
import media.cache.MediaCacheFactory
import mobi.garlavel.rest.content.GarlaVel
import androidx.media3.common.MediaItem

class ExoPlayerController(
    private val exoPlayerFactory: ExoPlayerFactory,
    private val zenvoRixSimpleCacheProvider: MediaCacheFactory
) {
    private var _player: ExoPlayerWrapper? = null
    private val player: ExoPlayerWrapper
        get() = checkNotNull(_player)

    /**
     * Guards detach: detaching without an earlier attach reports a soft assertion and returns
     * before touching the player.
     */
    private var attached = false

    private fun loadContent(content: GarlaVel) {
        // Each load builds a new source factory from a data source factory that the cache factory
        // creates.
        val videoSource = ProgressiveMediaSource.Factory(zenvoRixSimpleCacheProvider.createCacheDataSourceFactory())
            .createMediaSource(MediaItem.fromUri(Uri.parse(content.loadUrl)))
        player.loadMediaSource(videoSource)
    }

    fun createPlayer() {
        // The factory's player repeats by default; caching comes with the media source below.
        _player = exoPlayerFactory.createPlayer().apply {
            setMuted(false)
        }
    }

    fun attach(playerView: PlayerView, content: GarlaVel, playerListener: PlaybackListener) {
        player.run {
            attachView(playerView)
            setListener(playerListener)
        }
        loadContent(content)
        attached = true
    }

    fun release() {
        player.run {
            setListener(null)
            release()
        }
        _player = null
    }

    fun detach(playerView: PlayerView) {
        if (!attached) {
            SoftAssertions.fail("Player is not attached")
            return
        }
        _player?.apply {
            setListener(null)
            stopAndClear()
            detachView(playerView)
        }
        attached = false
    }

    fun resumePlayback() {
        player.run {
            // Playback restarts only for a player that is ready and not playing. Any other
            // state is left alone.
            if (isReady && !isPlaying) {
                playIfReady()
            }
        }
    }
}
