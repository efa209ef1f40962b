/*
 * Plays the media file of a VAST document in a TextureView through an ExoPlayer supplied by the
 * provider, and reports playback events to every callback object. loadAd picks the first media
 * file after sorting, prepares it on the IO dispatcher and reports ready. playAd then creates the
 * player, attaches the view and media item, restores the saved position and prepares it. As the
 * player's listener, the class turns changes in playing, state, errors and volume into callbacks,
 * polls progress every 200 ms while playing, and fits the video into the view. release detaches
 * the listeners and returns the player to the provider.
 */
package ads4

import android.graphics.Matrix
import android.util.Log
import android.view.TextureView
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import ads.core2.LogDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.min

class VastExoPlayerVideoPlayer(
    @JvmField val auctionId: String,
    @JvmField val textureView: TextureView,
    @JvmField val provider: VideoPlayer.PlayerProvider,
    @JvmField val mediaInfo: VastDocument,
    @JvmField val bandwidth: Int,
    @JvmField val callbacks: List<CoroutineScopeFactory> = mutableListOf()
): Player.Listener {
    /**
     * Stays null until playAd runs, and release sets it back to null.
     */
    var player: ExoPlayer? = null
    val scope = MainScope()

    /**
     * Gathers the media files of every creative that has any, keeping their order, then sorts them
     * with the bandwidth. The list is empty when the ad, inLine or creatives is missing. It is
     * computed once, so later changes to mediaInfo are not seen.
     */
    val mediaFiles by lazy {
        sortByStreamingAndOffset((mediaInfo.ad?.inLine?.creatives?.creatives
            ?.filter { !it.mediaFiles.isNullOrEmpty() } ?: emptyList())
            .flatMap { creative -> creative.mediaFiles ?: emptyList() }, bandwidth)
    }

    /**
     * Built once, for the first media file, with a null URI when there is none. playAd compares it
     * with the player's current item to skip setting it up again.
     */
    val adRequest by lazy {
        MediaItem.Builder()
            .setUri(mediaFiles.firstOrNull()?.url)
            .setMediaId(auctionId)
            .build()
    }

    /**
     * Chooses onStarted for the first play and onResumed for every later one.
     */
    private var started = false

    private var loadJob: Job? = null
    private var videoSize: VideoSize? = null

    /**
     * True from loadAd until the first of the post-prepare main-thread step or STATE_READY, so
     * onReady fires at most once per load.
     */
    var isLoading = false

    /**
     * Forwarded to a live player at once; otherwise playAd applies it when it creates the player.
     */
    var playWhenReady: Boolean = false
        set(value) {
            field = value
            player?.playWhenReady = value
        }

    /**
     * A percentage that is scaled to the player's 0..1 range, so 50 becomes 0.5f.
     */
    var volume: Int = 0
        set(value) {
            field = value
            player?.volume = value * 0.01f
        }

    /**
     * Snapshots taken by refreshPlayer; duration stays C.TIME_UNSET until the player knows it.
     */
    var position: Long = 0
        private set

    var duration: Long = C.TIME_UNSET
        private set

    val currentPosition: Long
        get() = player?.currentPosition ?: 0L

    var vastUrl: String? = null
        private set

    /**
     * Copies position and duration only when the player's duration is known, and returns null when
     * it is not known or there is no player.
     */
    private fun refreshPlayer(): ExoPlayer? {
        val player = player?.takeIf { it.duration != C.TIME_UNSET }
        val position = player?.currentPosition
        val duration = player?.duration

        if (player != null && position != null && duration != null) {
            this.position = position
            this.duration = duration
        }

        return player
    }

    private var progressJob: Job? = null

    fun playAd(vastDocument: VastDocument) {
        // A prepare still pending from loadAd is cancelled, so its job never reports ready.
        if (isLoading) {
            loadJob?.cancel()
        }

        textureView.visibility = View.VISIBLE

        player = provider.create(textureView.context).apply {
            addListener(this@VastExoPlayerVideoPlayer)

            volume = this@VastExoPlayerVideoPlayer.volume * 0.01f

            // The player is set up and prepared only when it does not already hold this ad's item.
            if (currentMediaItem != adRequest) {
                setVideoTextureView(textureView)
                setMediaItem(adRequest)
                repeatMode = Player.REPEAT_MODE_OFF

                // Resolves to this class's last snapshot, so a recreated player resumes there,
                // e.g. at 5000 ms. A value of 0 starts from the beginning.
                val position = position
                if (position > 0) {
                    seekTo(position)
                }

                playWhenReady = this@VastExoPlayerVideoPlayer.playWhenReady
                prepare()
            }
        }
    }

    fun rewind() {
        player?.apply {
            seekTo(0)
            pause()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            if (started) {
                callbacks.forEach { it.onResumed(mediaInfo) }
            } else {
                refreshPlayer()
                callbacks.forEach { it.onStarted(mediaInfo) }
                started = true
            }

            // Runs on the main scope every 200 ms until playing stops. C.TIME_UNSET is negative,
            // so an unknown duration takes the onDurationUnknown branch.
            progressJob = scope.launch {
                while (isActive) {
                    refreshPlayer()

                    if (duration <= 0) {
                        callbacks.forEach { it.onDurationUnknown(mediaInfo) }
                    } else {
                        callbacks.forEach { it.onProgressUpdate(position, duration) }
                    }
                    delay(200)
                }
            }
        } else {
            progressJob?.cancel()
            // A pause is reported only after the start and while the player is READY, so buffering
            // or reaching the end does not count as a pause.
            if (started && player?.playbackState == Player.STATE_READY) {
                callbacks.forEach { listener -> listener.onPaused(mediaInfo) }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Groups ExoPlayer error codes into VastError kinds, e.g. a bad HTTP status becomes
        // mediaFileNotFound. Codes not listed become generalLinearError.
        callbacks.forEach { listener ->
            listener.onError(mediaInfo, when(error.errorCode) {
                            PlaybackException.ERROR_CODE_TIMEOUT,
                            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> VastError.mediaFileTimeout
                            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
                            PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> VastError.mediaFileNotFound
                            PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
                            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
                            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> VastError.mediaFileCantBePlayed
                            PlaybackException.ERROR_CODE_DECODING_FAILED -> VastError.supportedMediaFileNotFound
                            PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
                            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
                            PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED,
                            PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR,
                            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
                            PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION,
                            PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
                            PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED,
                            PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> VastError.traffickingError
                            else -> VastError.generalLinearError
                        }

            )
        }
    }

    // Scales the video to fit inside the texture view, keeping its aspect
    // ratio, centers it and applies any unapplied rotation.
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val videoWidth = videoSize.width.toFloat()
        val videoHeight = videoSize.height.toFloat()
        val sw = textureView.width
        val sh = textureView.height

        // TextureView stretches the frame to fill the view, so the scale undoes that stretch and
        // fits the frame. For a 1000x500 view and 1920x1080 video, scale is min(0.521, 0.463) =
        // 0.463, the matrix scale is (0.889, 1.0), and the translation is (55.6, 0).
        val scale = min(sw / videoWidth, sh / videoHeight)

        val matrix = textureView.getTransform(transformMatrix)
        matrix.setScale(videoWidth / sw * scale, videoHeight / sh * scale)
        matrix.postTranslate((sw - videoWidth * scale) / 2f, (sh - videoHeight * scale) / 2f)
        val rotation = videoSize.unappliedRotationDegrees
        if (rotation > 0) {
            matrix.postRotate(rotation.toFloat())
        }
        textureView.setTransform(matrix)
        this.videoSize = videoSize
    }

    /**
     * Reports the player's volume as a percentage, so 0.5f becomes 50, and only while the scope is
     * active.
     */
    override fun onVolumeChanged(volume: Float) {
        if (scope.isActive) {
            callbacks.forEach { it.onVolumeChanged(mediaInfo, (volume * 100).toInt()) }
        }
    }

    private val transformMatrix = Matrix()

    /**
     * The fit depends on the view size, so each layout change re-applies the last known video
     * size.
     */
    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> videoSize?.let { onVideoSizeChanged(it) } }

    fun loadAd(vastDocument: VastDocument) {
        val firstValidMediaFile = mediaFiles.firstOrNull()
        if (firstValidMediaFile != null) {
            val url = firstValidMediaFile.url

            LogDispatcher.log(Log.VERBOSE, "loading vast $url")
            vastUrl = url
            isLoading = true
            loadJob = scope.launch(Dispatchers.IO) {
                provider.prepare(url)

                // Skips reporting when playAd has cancelled this job in the meantime.
                if (isActive) {
                    scope.launch(Dispatchers.Main) {
                        // isLoading is false if STATE_READY already reported ready, which prevents
                        // a second onReady.
                        if (isLoading) {
                            callbacks.forEach { listener -> listener.onReady(mediaInfo) }
                        }
                        isLoading = false
                    }
                }
            }

            // Removing the listener first keeps a second loadAd from registering it twice.
            textureView.removeOnLayoutChangeListener(layoutListener)
            textureView.addOnLayoutChangeListener(layoutListener)
        } else {
            LogDispatcher.log(Log.WARN, "trying to play video with no valid url")
            // With no media file there is nothing to prepare, so loading fails at once with
            // mediaFileCantBePlayed.
            callbacks.forEach { listener -> listener.onError(vastDocument, VastError.mediaFileCantBePlayed) }
        }
    }

    fun release() {
        textureView.removeOnLayoutChangeListener(layoutListener)
        player?.apply {
            playWhenReady = false
            removeListener(this@VastExoPlayerVideoPlayer)
            // The field is cleared before the player goes back to the provider, so the setters
            // stop forwarding to it.
            player = null
            provider.release(this)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // IDLE is ignored. READY ends loading and ENDED reports completion for each state change.
        when (playbackState) {
            Player.STATE_IDLE -> Unit
            Player.STATE_BUFFERING -> {
                callbacks.forEach { listener -> listener.onBuffering(mediaInfo) }
            }
            Player.STATE_READY -> {
                if (isLoading) {
                    callbacks.forEach { listener -> listener.onReady(mediaInfo) }
                }
                isLoading = false
            }
            Player.STATE_ENDED -> {
                callbacks.forEach { listener -> listener.onCompleted(mediaInfo) }
            }
        }
    }
}
