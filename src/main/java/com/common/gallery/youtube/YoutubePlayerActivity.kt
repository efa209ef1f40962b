/*
 * Plays one video, whose id comes from the launching intent, in an embedded YouTube player view,
 * and closes when the surrounding view is tapped. A player is created on each resume and released
 * on each pause, and the resumed flag makes callbacks that arrive while paused do nothing.
 * Initialization goes through ListenerProxy, whose listener is cleared on release, so a result
 * from an abandoned attempt reaches nothing. The playback position survives pause and recreation
 * in seekTimeMillis and the saved-state bundle, and is applied when the video reports loaded.
 */
package com.common.gallery.youtube

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import co.briroto.x.R
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeIntents
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import display.SystemBarsHelper
import messages.MessageController

class YoutubePlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    private var playerView: YouTubePlayerView? = null
    private var coordinator: View? = null
    private var apiKey: String? = null
    private var videoId: String? = null
    private var player: YouTubePlayer? = null
    /**
     * Last known playback position in milliseconds; it stays 0 until read from a player or from
     * saved state.
     */
    private var seekTimeMillis = 0
    /**
     * True from the initialize call until either callback runs, so a repeated onResume does not
     * start a second initialization.
     */
    private var initializing = false
    private var resumed = false
    /**
     * Given to the player view in place of this activity, so releasePlayer can detach the activity
     * from an initialization that is still running.
     */
    private var listenerProxy = ListenerProxy()

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)

        setContentView(R.layout.youtube_activity)

        playerView = findViewById<YouTubePlayerView>(R.id.youtubePlayerView)

        coordinator = findViewById<View>(R.id.coordinator).apply {
            setOnClickListener { finishOnClick(this@YoutubePlayerActivity, this) }
        }

        apiKey = getString(R.string.google_api_key)
        videoId = intent.getStringExtra("ARG_VIDEO_ID").also {
            // require throws IllegalArgumentException when the extra is missing or empty, so the
            // activity fails during onCreate instead of loading no video.
            require(!TextUtils.isEmpty(it))
        }

        SystemBarsHelper(this, 0, 0).setup()
    }

    /**
     * The check skips a second finish call when the activity is already finishing, for example
     * after repeated taps.
     */
    private fun finishOnClick(activity: YoutubePlayerActivity, view: View) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    override fun onDestroy() {
        // Drops the click listener and the view references before the activity is destroyed.
        coordinator?.setOnClickListener(null)

        playerView = null
        coordinator = null

        super.onDestroy()
    }

    override fun onVideoStarted() {

    }

    override fun onLoading() {
    }

    /**
     * Seeks to the stored position once the video is loaded; for example, after a pause at 42000
     * ms the new player jumps to 42000. Exceptions from the seek are swallowed so a failed seek
     * does not crash the activity.
     */
    override fun onLoaded(s: String) {
        if (resumed) {
            player?.let { player ->
                try {
                    player.seekToMillis(seekTimeMillis)
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    override fun onAdStarted() {
    }

    override fun onVideoEnded() {
    }

    override fun onError(errorReason: YouTubePlayer.ErrorReason) {
        // errors arriving while the activity is not resumed are ignored
        if (!resumed) {
            return
        }
        // The player is released before the dialog is shown, and every button in that dialog
        // finishes the activity.
        releasePlayer()
        // Only these two reasons get the generic playback message; every other reason is reported
        // as restricted.
        if (errorReason == YouTubePlayer.ErrorReason.INTERNAL_ERROR
            || errorReason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
            showErrorDialog(R.string.feed_youtube_video_playback_error)
        } else {
            showErrorDialog(R.string.feed_youtube_video_restricted)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
        // Cleared before the resumed check, so a later onResume can start a new attempt even when
        // this result is ignored.
        initializing = false
        if (!resumed) {
            return
        }
        MessageController.getInstance().showError(this, String.format(getString(R.string.feed_youtube_player_init_error), youTubeInitializationResult.toString()))
        finish()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
        initializing = false
        if (!resumed) {
            return
        }
        this.player = youTubePlayer.also {
            it.run {
                setShowFullscreenButton(false)
                setManageAudioFocus(true)
                setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
                setPlayerStateChangeListener(this@YoutubePlayerActivity)
            }
            // loadVideo is called only for a fresh player; a restored player keeps the state it
            // came back with.
            if (!wasRestored) {
                it.loadVideo(videoId)
            }
        }
    }

    /**
     * The position is read before releasePlayer clears the player; if the read throws, the earlier
     * value is kept.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        player?.let {
            try {
                seekTimeMillis = it.currentTimeMillis
            } catch (e: Exception) {
            }
        }
        releasePlayer()
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Falls back to 0 when the bundle has no saved position.
        seekTimeMillis = savedInstanceState.getInt("SAVE_SEEK", 0)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        initializePlayerIfNeeded()
    }

    /**
     * Reads the position from the live player first, so the saved value reflects current playback
     * and not only the last pause.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        player?.let {
            try {
                seekTimeMillis = it.currentTimeMillis
            } catch (e: java.lang.Exception) {
            }
        }
        super.onSaveInstanceState(outState)
        outState.putInt("SAVE_SEEK", seekTimeMillis)
    }

    /**
     * Returns true only when a player already exists, and false both when it starts an
     * initialization and when one is pending. The !! relies on onCreate having set playerView
     * before onResume runs.
     */
    private fun initializePlayerIfNeeded(): Boolean {
        return if (player == null) {
            if (!initializing) {
                listenerProxy.listener = this
                initializing = true
                playerView!!.initialize(apiKey, listenerProxy)
            }
            false
        } else {
            true
        }
    }

    /**
     * Resets every piece of initialization state so the next initializePlayerIfNeeded starts a new
     * attempt. A late initialization callback from the old attempt then hits a null proxy
     * listener.
     */
    private fun releasePlayer() {
        initializing = false
        listenerProxy.listener = null
        player?.let {
            it.setPlayerStateChangeListener(null)
            it.release()
        }
        this.player = null
    }

    /**
     * The positive button hands the video to an external player through a YouTubeIntents play
     * intent and finishes; the negative button only finishes.
     */
    private fun showErrorDialog(errorMessage: Int) {
        AlertDialog.Builder(this).run {
            setMessage(errorMessage)
            setPositiveButton(R.string.general_sure) { dialog, which -> onPlayClicked(dialog, which) }
            setNegativeButton(R.string.general_not_now) { dialog, which -> onDismissClicked(dialog, which) }
            show()
        }
    }

    private fun onPlayClicked(dialog: DialogInterface?, which: Int) {
        startActivity(YouTubeIntents.createPlayVideoIntent(this@YoutubePlayerActivity, videoId))
        finish()
    }

    private fun onDismissClicked(dialog: DialogInterface?, which: Int) {
        finish()
    }

    /**
     * Forwards both initialization callbacks while listener is set and drops them while it is
     * null.
     */
    private class ListenerProxy(var listener: YouTubePlayer.OnInitializedListener? = null) : YouTubePlayer.OnInitializedListener {
        override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
            listener?.onInitializationFailure(provider, youTubeInitializationResult)
        }

        override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, z: Boolean) {
            listener?.onInitializationSuccess(provider, youTubePlayer, z)
        }
    }

    companion object
}
