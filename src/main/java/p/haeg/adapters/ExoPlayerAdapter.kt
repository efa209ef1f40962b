/*
 * Stops and clears an ExoPlayer found inside the player data that a PlayerBlockCollector delivers.
 * It then keeps the player cleared by stopping it again whenever it reaches the ready state. The
 * collector gets the block method as its callback at construction, and release tears the collector
 * down.
 */
package p.haeg.adapters

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class ExoPlayerAdapter(
    eventBus: EventBus,
    playerParams: PlayerParams
) : PlayerExtractor(playerParams) {

    val playerEvents = PlayerBlockCollector(eventBus, playerParams, this::block)

    fun block(playerData: Any?) {
        playerData ?: return
        // This check comes first, so no ExoPlayer class is touched when the library is missing at
        // runtime.
        if (!ClassCheckUtils.isClassAvailable("com.google.android.exoplayer2.ExoPlayer")) return
        extract(ExoPlayer::class.java, playerData) { exoPlayer ->

            exoPlayer?.let {
                it.stopAndClear()

                if (ClassCheckUtils.isClassAvailable("com.google.android.exoplayer2.Player")) {
                    try {
                        val listener = object : Player.Listener {
                            override fun onPlaybackStateChanged(playbackState: Int) {
                                super.onPlaybackStateChanged(playbackState)
                                // Clears the player again each time it becomes ready, so playback
                                // cannot go on once new media is prepared.
                                if (playbackState == Player.STATE_READY) {
                                    it.stopAndClear()
                                }
                            }
                        }
                        it.addListener(listener)
                    } catch (e: Exception) {
                        // A failure to attach the listener is only logged. The first stop and
                        // clear have already happened.
                        e.logError()
                    }
                }
            }
        }
    }

    fun ExoPlayer.stopAndClear() {
        stop()
        clearMediaItems()
    }

    fun release() {
        playerEvents.release()
    }
}
