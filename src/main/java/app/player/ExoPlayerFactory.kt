/*
 * Builds ExoPlayer instances with a trimmed renderer set and wraps each one in an
 * ExoPlayerWrapper; all wrappers share the single ExoPlayerAnalyticsTracker given to the factory.
 * Renderers come from NoAudioRenderersFactory, which keeps the video renderers, adds audio
 * renderers only when audio is wanted, and builds no camera-motion, text, metadata or
 * miscellaneous renderers. Among the video renderers, the MediaCodecVideoRenderer is swapped for
 * DeviceWorkaroundVideoRenderer, which forces the output-surface workaround on a few device
 * builds. Seek parameters come from PlaybackTimeSettings, and asynchronous codec queueing is
 * always forced on.
 */
package app.player

import android.content.Context
import android.os.Build.PRODUCT
import android.os.Build.VERSION.SDK_INT
import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import app.gallery.content.PlaybackTimeSettings
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.RenderersFactory
import java.util.ArrayList

class ExoPlayerFactory(
    private val context: Context,
    private val exoPlayerAnalyticsTrackerImpl: ExoPlayerAnalyticsTracker,
    private val scrollVideoTimeCodeCriterion: PlaybackTimeSettings
) {

    /**
     * By default the player loops the whole playlist, allows 2000 ms for surface detach, keeps
     * audio and leaves foreground mode off. With withoutAudio set, no audio renderer is built at
     * all, so the player plays silently.
     */
    fun createPlayer(
        @Player.RepeatMode repeat: Int = Player.REPEAT_MODE_ALL,
        detachSurfaceTimeout: Long = 2000L,
        withoutAudio: Boolean = false,
        foregroundMode: Boolean= false,
    ): ExoPlayerWrapper {
        val renderersFactory = createRenderersFactory(withoutAudio)
        // When PlaybackTimeSettings is enabled, PREVIOUS_SYNC makes a seek land on the sync frame
        // at or before the requested position; otherwise the library's DEFAULT parameters apply.
        val exoPlayer = ExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(DefaultTrackSelector(context))
            .setDetachSurfaceTimeoutMs(detachSurfaceTimeout)
            .setSeekParameters(if (scrollVideoTimeCodeCriterion.isEnabled()) SeekParameters.PREVIOUS_SYNC else SeekParameters.DEFAULT)
            .build()
        // Repeat and foreground modes are set on the built player, because the builder here does
        // not take them.
        exoPlayer.repeatMode = repeat
        // In foreground mode the player keeps its decoders and other resources while idle instead
        // of releasing them.
        exoPlayer.setForegroundMode(foregroundMode)
        return ExoPlayerWrapper(exoPlayer, exoPlayerAnalyticsTrackerImpl)
    }

    private fun createRenderersFactory(withoutAudio: Boolean): RenderersFactory {
        // Forces MediaCodec-based renderers to use asynchronous buffer queueing, whatever the
        // library would pick by default for the device.
        return NoAudioRenderersFactory(context, withoutAudio)
            .forceEnableMediaCodecAsynchronousQueueing()
    }

    private class DeviceWorkaroundVideoRenderer(
        context: Context,
        mediaCodecSelector: MediaCodecSelector,
        allowedJoiningTimeMs: Long,
        eventHandler: Handler?,
        eventListener: VideoRendererEventListener?,
        maxForwardDroppedFramesToNotify: Int
    ) : MediaCodecVideoRenderer(
        context,
        mediaCodecSelector,
        allowedJoiningTimeMs,
        eventHandler,
        eventListener,
        maxForwardDroppedFramesToNotify
    ) {

        /**
         * Both SDK_INT and PRODUCT must match. For example, montana on API 27 returns true, while
         * montana on API 28 falls through to the library's own check on the codec name.
         */
        override fun codecNeedsSetOutputSurfaceWorkaround(name: String): Boolean {
            // Always true on these device builds, otherwise the default check decides
            if (SDK_INT == 28 && PRODUCT == "aljeter") {
                return true
            }
            if (SDK_INT == 27 && PRODUCT == "montana") {
                return true
            }
            if (SDK_INT == 27 && PRODUCT == "cv1s") {
                return true
            }
            if (SDK_INT == 27 && PRODUCT == "cedric") {
                return true
            }
            return if (SDK_INT == 26 && PRODUCT == "nora_8917") {
                true
            } else super.codecNeedsSetOutputSurfaceWorkaround(name)
        }
    }

    /**
     * Builds only video renderers, plus audio renderers unless [withoutAudio] is set.
     */
    private class NoAudioRenderersFactory(
        context: Context,
        private val withoutAudio: Boolean
    ) : DefaultRenderersFactory(context) {

        /**
         * The withoutAudio flag is fixed when the factory is built. When it is set, the super call
         * is skipped, nothing is added to out and the player has no audio renderer.
         */
        override fun buildAudioRenderers(
            context: Context,
            extensionRendererMode: Int,
            mediaCodecSelector: MediaCodecSelector,
            enableDecoderFallback: Boolean,
            audioSink: AudioSink,
            eventHandler: Handler,
            eventListener: AudioRendererEventListener,
            out: ArrayList<Renderer>
        ) {
            if (!withoutAudio) {
                super.buildAudioRenderers(
                    context,
                    extensionRendererMode,
                    mediaCodecSelector,
                    enableDecoderFallback,
                    audioSink,
                    eventHandler,
                    eventListener,
                    out
                )
            }
        }

        /**
         * This empty body adds nothing to out, so the player has no camera-motion renderer; the
         * next three empty overrides do the same for text, miscellaneous and metadata renderers.
         */
        override fun buildCameraMotionRenderers(
            context: Context,
            extensionRendererMode: Int,
            out: ArrayList<Renderer>
        ) {
        }

        override fun buildTextRenderers(
            context: Context,
            output: androidx.media3.exoplayer.text.TextOutput,
            outputLooper: Looper,
            extensionRendererMode: Int,
            out: ArrayList<Renderer>
        ) {
        }

        override fun buildMiscellaneousRenderers(
            context: Context,
            eventHandler: Handler,
            extensionRendererMode: Int,
            out: ArrayList<Renderer>
        ) {
        }

        override fun buildMetadataRenderers(
            context: Context,
            output: androidx.media3.exoplayer.metadata.MetadataOutput,
            outputLooper: Looper,
            extensionRendererMode: Int,
            out: ArrayList<Renderer>
        ) {
        }

        override fun buildVideoRenderers(
            context: Context,
            extensionRendererMode: Int,
            mediaCodecSelector: MediaCodecSelector,
            enableDecoderFallback: Boolean,
            eventHandler: Handler,
            eventListener: VideoRendererEventListener,
            allowedVideoJoiningTimeMs: Long,
            out: ArrayList<Renderer>
        ) {
            super.buildVideoRenderers(
                context,
                extensionRendererMode,
                mediaCodecSelector,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                allowedVideoJoiningTimeMs,
                out
            )

            // Relies on the default build having added a MediaCodecVideoRenderer; with none,
            // indexOfFirst gives -1 and the assignment below throws.
            val videoRendererIndex = out.indexOfFirst { it is MediaCodecVideoRenderer }
            // Replaces that renderer in its own slot so renderer order is kept. The replacement
            // gets the selector, joining time, handler and listener passed here, with 50 as
            // maxForwardDroppedFramesToNotify.
            out[videoRendererIndex] = DeviceWorkaroundVideoRenderer(
                context,
                mediaCodecSelector,
                allowedVideoJoiningTimeMs,
                eventHandler,
                eventListener,
                50
            )
        }

    }
}
