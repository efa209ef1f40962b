package app.player;

import androidx.media3.common.PlaybackException;

/**
 * Listener for player events
 */
public interface PlaybackListener {

    /**
     * Video file has been buffered and the player got ready for the first time
     */
    default void onPlaybackStarted() {

    }

    /**
     * Playback state changed
     *
     * @param isPlaying <code>true</code> if playback running, <code>false</code> otherwise
     */
    default void onIsPlayingChanged(boolean isPlaying) {

    }

    /**
     * Some error has happened with the player
     *
     * @param error error reason
     */
    default void onError(PlaybackException error) {

    }

    /**
     * Video size has changed
     *
     * @param width      new video width
     * @param height     new video height
     */
    default void onVideoSizeChanged(int width, int height) {

    }

    /**
     * Video buffering has finished
     */
    default void onBufferingEnd() {

    }

    /**
     * Video buffering has started
     */
    default void onBufferingStart() {

    }

    /**
     * Video has ended
     */
    default void onVideoEnd() {

    }

    /**
     * Video has started to render on the surface
     */
    default void onFirstFrameRendered() {

    }

    /**
     * Player got ready while it is not set to play when ready
     */
    default void onPlaybackResumeNeeded() {

    }
}
