/*
 * Wraps an ExoPlayer so screens load, play, seek and mute video through one object and learn about
 * it through a single PlaybackListener. Two inner Player.Listener objects are registered in the
 * constructor and removed on release(), and they translate player callbacks into listener calls.
 * The readiness kept in state decides when onPlaybackStarted fires. Each load resets that
 * readiness and prepares media without autoplay, so playback begins only through playIfReady(). An
 * analytics tracker stays attached to the player for its whole life and brackets each load with
 * start and stop dispatches.
 */
package app.player;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.ui.PlayerView;

import tracking.DurationTracker;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

public class ExoPlayerWrapper {
    private final PlayerStateListener playerStateListener;
    private final VideoSizeListener videoSizeListener;
    private final ExoPlayerAnalyticsTracker analyticsTracker;
    private final ExoPlayer player;
    @Nullable
    private PlaybackListener listener;
    /**
     * Last isPlaying value forwarded to the listener; it starts false, so an initial false report
     * is not forwarded.
     */
    private boolean lastIsPlaying;
    /**
     * Volume to restore on unmute; setMuted never overwrites it.
     */
    private float volume = 1.0F;
    /**
     * When true, playIfReady() does nothing; prepare(), seeks and loads are unaffected.
     */
    private boolean playbackSuppressed = false;

    // 0 while loading, 2 once the player got ready, 4 after release
    private int state = 0;

    public ExoPlayerWrapper(ExoPlayer player, ExoPlayerAnalyticsTracker analyticsTracker) {
        this.player = player;
        this.analyticsTracker = analyticsTracker;
        playerStateListener = new PlayerStateListener();
        player.addListener(playerStateListener);
        videoSizeListener = new VideoSizeListener();
        player.addListener(videoSizeListener);
        analyticsTracker.attachTo(player);
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
        }
    }

    private boolean isEnded() {
        return state == 4;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        player.setVolume(volume);
    }


    public void stopAndClear() {
        player.stop();
        player.clearMediaItems();
    }

    public void attachView(@NonNull PlayerView playerView) {
        playerView.setPlayer(player);
    }

    /**
     * Runs at most once, because state 4 marks the release and makes later calls return at once.
     * Stopping and clearing come first, so the player is idle before its listeners are removed and
     * it is released.
     */
    public void release() {
        if (isEnded()) {
            return;
        }
        stopAndClear();
        setState(4);
        player.removeListener(playerStateListener);
        player.removeListener(videoSizeListener);
        player.release();

        // Pairs with attachTo() in the constructor and runs after the player is released.
        analyticsTracker.detachFrom(player);
    }

    public void detachView(@NonNull PlayerView playerView) {
        playerView.setPlayer(null);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public DurationTracker getCallback() {
        return analyticsTracker;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isReady() {
        return state == 2;
    }

    /**
     * True once the loaded media has reached the ready state, until the next load or release.
     */
    public boolean isPrepared() {
        return state == 2;
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /**
     * Resets readiness to 0 so the next ready report fires onPlaybackStarted again, and sets
     * playWhenReady false so preparing never starts playback by itself. A thrown exception is
     * wrapped as a renderer ExoPlaybackException for the listener, or dropped when no listener is
     * set; in both cases the stop dispatch still runs.
     */
    public void loadUri(Uri uri) {
        analyticsTracker.dispatchPlaybackStart();
        setState(0);
        try {
            player.setMediaItem(MediaItem.fromUri(uri));
            player.setPlayWhenReady(false);
            player.prepare();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(ExoPlaybackException.createForRenderer(e, "", 0, null, 4, true, 1000));
            }
        }
        analyticsTracker.dispatchPlaybackStop();
    }

    /**
     * Same steps and error handling as loadUri(), for a prebuilt MediaSource.
     */
    public void loadMediaSource(MediaSource mediaSource) {
        analyticsTracker.dispatchPlaybackStart();
        setState(0);
        try {
            player.setMediaSource(mediaSource);
            player.setPlayWhenReady(false);
            player.prepare();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(ExoPlaybackException.createForRenderer(e, "", 0, null, 4, true, 1000));
            }
        }
        analyticsTracker.dispatchPlaybackStop();
    }

    /**
     * Does not check state, so it may be called before the media is ready; ExoPlayer then starts
     * once it gets ready.
     */
    public void playIfReady() {
        if (!isPlaying() && !playbackSuppressed) {
            player.play();
        }
    }

    public void prepare() {
        player.prepare();
    }

    /**
     * Pauses and rewinds without resuming; the seek is skipped when the content position is
     * already 0.
     */
    public void restart() {
        if (isPlaying()) {
            pause();
        }
        if (player.getContentPosition() != 0) {
            seekTo(0);
        }
    }

    /**
     * Always pauses before seeking, while seekToPosition() pauses only when needPause is true.
     */
    public void seekTo(long milliseconds) {
        if (isPlaying()) {
            pause();
        }
        player.seekTo(milliseconds);
    }

    public void seekToPosition(long position, boolean needPause) {
        if (isPlaying() && needPause) {
            pause();
        }
        player.seekTo(position);
    }

    /**
     * Mutes video if false is passed and unmutes it if true.
     */
    public void setMuted(boolean unmute) {
        // Example: after setVolume(0.5F), setMuted(false) sets the player to 0 and setMuted(true)
        // sets it back to 0.5; with no setVolume call the restored level is 1.0.
        final float newVolume = unmute ? volume : 0;
        player.setVolume(newVolume);
    }

    /**
     * Sets playback listener without replaying the current player state to it.
     */
    public void setListener(@Nullable PlaybackListener listener) {
        setListenerAndNotify(listener, false);
    }

    /**
     * Sets playback listener.
     * If notify == true,
     * immediately passes the current player state to onPlayerStateChanged.
     */
    public void setListenerAndNotify(@Nullable PlaybackListener listener, boolean notify) {
        this.listener = listener;
        if (notify) {
            // The replay runs the normal handler, so if the player already reported ready, the new
            // listener gets neither onPlaybackStarted nor onBufferingEnd; a player that is
            // buffering still yields onBufferingStart.
            playerStateListener.onPlayerStateChanged(player.getPlayWhenReady(), player.getPlaybackState());
        }
    }

    /**
     * While the time bar is scrubbed, seeks land on the nearest key frame so the picture keeps up
     * with the finger; afterwards they are exact again.
     */
    public void setScrubbing(boolean scrubbing) {
        player.setSeekParameters(scrubbing ? SeekParameters.CLOSEST_SYNC : SeekParameters.DEFAULT);
    }

    public void setPlaybackSuppressed(boolean suppressed) {
        playbackSuppressed = suppressed;
    }

    private class PlayerStateListener implements Player.Listener {

        /**
         * -1 matches no playback state, so the first ready report always counts as a change.
         */
        private int previousPlaybackState = -1;

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying != lastIsPlaying) {
                lastIsPlaying = isPlaying;
                if (listener != null) {
                    listener.onIsPlayingChanged(isPlaying);
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Cases follow the media3 Player states: 2 is STATE_BUFFERING, 3 is STATE_READY and 4
            // is STATE_ENDED; idle is ignored.
            switch (playbackState) {
                case 2:
                    if (listener != null) {
                        listener.onBufferingStart();
                    }

                    break;
                case 3:
                    // Fires onPlaybackStarted once per load, because state stays 2 until loadUri()
                    // or loadMediaSource() sets it back to 0.
                    if (state != 2) {
                        setState(2);
                        if (listener != null) {
                            listener.onPlaybackStarted();
                        }
                    }

                    // Buffering end and resume-needed fire only on entering ready from another
                    // state. Example: after a load, reports 2 then 3 with playWhenReady false give
                    // onBufferingStart, then onPlaybackStarted, onBufferingEnd and
                    // onPlaybackResumeNeeded; a later 3 with playWhenReady true gives nothing.
                    if (playbackState != previousPlaybackState) {
                        if (listener != null) {
                            listener.onBufferingEnd();
                            if (!playWhenReady) {
                                listener.onPlaybackResumeNeeded();
                            }
                        }
                    }

                    break;
                case 4:
                    if (listener != null) {
                        listener.onVideoEnd();
                    }
                    break;
                default:
                    break;
            }

            // Recorded after the switch so that case 3 compares against the previous report.
            previousPlaybackState = playbackState;
        }

    }

    /**
     * Forwards video size and first-frame events; with no listener set they are dropped.
     */
    private class VideoSizeListener implements Player.Listener {

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (listener != null) {
                listener.onVideoSizeChanged(videoSize.width, videoSize.height);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (listener != null) {
                listener.onFirstFrameRendered();
            }
        }

    }
}
