/*
 * Plays one YouTube video, whose id comes from an intent extra, in a full-screen player view. A
 * new player is requested on every onResume and released on every onPause. The playback position
 * is kept in seekPositionMillis across that cycle and through saved instance state, and is applied
 * once the video has loaded. Initialization results arrive through a replaceable
 * DelegatingInitializedListener that releasePlayer disconnects, and the resumed flag makes every
 * callback a no-op while paused. Player errors release the player and show a dialog that offers to
 * open the video in the YouTube app or to close.
 */
package mobi.garlavel.gallery.youtube

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeIntents
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

import mobi.garlavel.R

import setup.ActivitySetup
import snackbar.SnackbarHelper

class YoutubePlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    companion object {
        /**
         * Intent extra key for the video id; onCreate rejects a missing or empty value.
         */
        const val ARG_VIDEO_ID = "ARG_VIDEO_ID"
    }

    private var playerView: YouTubePlayerView? = null
    private var player: YouTubePlayer? = null
    private var closeButton: View? = null
    private var apiKey: String? = null
    private var videoId: String? = null
    /**
     * Position in milliseconds, starting at 0 so a fresh launch plays from the beginning; it is
     * read from the player on pause and save, persisted under "SAVE_SEEK" and sought to in
     * onLoaded.
     */
    private var seekPositionMillis = 0

    /**
     * True only between onResume and onPause; the player callbacks return early when it is false,
     * so a result that arrives late never installs or drives a player.
     */
    private var resumed = false

    /**
     * Whether player initialization is in progress.
     */
    private var initializing = false
    /**
     * Replaced by a fresh holder for each initialize call, so clearing the old holder in
     * releasePlayer routes that initialization's eventual result nowhere.
     */
    private var listenerHolder = DelegatingInitializedListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_player)

        playerView = findViewById(R.id.player)

        closeButton = findViewById(R.id.close_button)
        closeButton!!.setOnClickListener {
            // The isFinishing check avoids calling finish a second time on repeated taps.
            if (!isFinishing) {
                finish()
            }
        }

        apiKey = getString(R.string.google_api_key)
        videoId = intent.getStringExtra(ARG_VIDEO_ID)
        // require throws IllegalArgumentException when the extra is absent or empty, so the
        // activity fails in onCreate instead of loading nothing.
        require(!TextUtils.isEmpty(videoId))

        ActivitySetup(this, 0, 0).perform()
    }

    override fun onDestroy() {
        closeButton?.setOnClickListener(null)
        playerView = null
        closeButton = null
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onRestoreInstanceState runs before onResume, so the restored position is in place before
        // the player is requested and the video loads.
        seekPositionMillis = savedInstanceState.getInt("SAVE_SEEK", 0)
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        initializePlayer()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        player?.let {
            try {
                // Any exception from the player is swallowed, which keeps the last stored position
                // and still lets releasePlayer run.
                seekPositionMillis = it.currentTimeMillis
            } catch (e: Exception) {
                // ignored
            }
        }
        releasePlayer()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        player?.let {
            try {
                // When this runs after onPause, player is already null and the position captured
                // in onPause is the value that is saved.
                seekPositionMillis = it.currentTimeMillis
            } catch (e: Exception) {
                // ignored
            }
        }
        super.onSaveInstanceState(outState)
        outState.putInt("SAVE_SEEK", seekPositionMillis)
    }

    /**
     * Initialize the player, if the player is already initialized then this method has no effect.
     */
    private fun initializePlayer(): Boolean {
        // Returns true only when a player is ready; while initialization is pending, the
        // initializing flag stops a repeated resume from starting a second initialize.
        if (player == null) {
            if (!initializing) {
                listenerHolder = DelegatingInitializedListener(this)
                initializing = true
                playerView!!.initialize(apiKey, listenerHolder)
            }
            // onInitializationSuccess will be called at some point, in which youtubePlayer will be initialized.
            return false
        }
        return true
    }

    /**
     * Release player resources.
     */
    private fun releasePlayer() {
        // Resetting the flag lets the next onResume start a new initialization even if the
        // previous one never reported back.
        initializing = false
        // The holder is detached before release so no initialization result from this cycle
        // reaches the activity.
        listenerHolder.setListener(null)
        with(player) {
            this?.setPlayerStateChangeListener(null)
            this?.release()
        }
        player = null
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
        initializing = false
        // If the activity paused before initialization finished, the delivered player is not kept.
        if (!resumed) {
            return
        }
        player = youTubePlayer
        youTubePlayer.let {
            it.setShowFullscreenButton(false)
            it.setManageAudioFocus(true)
            it.setFullscreenControlFlags(8)
            it.setPlayerStateChangeListener(this)
            // wasRestored means the player brought back its own state, so loading the video again
            // is skipped.
            if (!wasRestored) {
                it.loadVideo(videoId)
            }
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider,
                                         youTubeInitializationResult: YouTubeInitializationResult) {
        initializing = false
        if (!resumed) {
            return
        }
        // YouTube error
        val errorMessage = String.format(getString(R.string.error_player), youTubeInitializationResult.toString())
        SnackbarHelper.getInstance().showMessage(this, errorMessage)
        finish()
    }

    override fun onLoading() {
        // not needed
    }

    override fun onLoaded(s: String) {
        if (!resumed) {
            return
        }
        try {
            // Exceptions from seeking are swallowed, so the video keeps playing from where it
            // loaded.
            player?.seekToMillis(seekPositionMillis)
        } catch (e: Exception) {
            // ignored
        }

    }

    override fun onAdStarted() {
        // not needed
    }

    override fun onVideoStarted() {
        // not needed
    }

    override fun onVideoEnded() {
        // not needed
    }

    override fun onError(errorReason: YouTubePlayer.ErrorReason) {
        if (!resumed) {
            return
        }

        // The player is released before the dialog appears, so neither dialog button touches a
        // live player.
        releasePlayer()
        // The internal and service-disconnection reasons get the internal-error text; every other
        // reason gets the video message.
        if (errorReason == YouTubePlayer.ErrorReason.INTERNAL_ERROR ||
                errorReason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {
            showErrorDialog(R.string.error_youtube_player_internal_error)
        } else {
            showErrorDialog(R.string.error_youtube_video_message)
        }
    }

    private fun showErrorDialog(@StringRes messageId: Int) {
        with(AlertDialog.Builder(this)) {
            setMessage(messageId)
            // Opens the same video id in the YouTube app, then closes this activity.
            setPositiveButton(R.string.youtube_button_check) { _, _ -> openInYoutubeApp() }
            setNegativeButton(R.string.cancel) { _, _ -> closeOnCancel() }
            show()
        }
    }

    private fun openInYoutubeApp() {
        val intent = YouTubeIntents.createPlayVideoIntent(this, videoId)
        startActivity(intent)
        finish()
    }

    private fun closeOnCancel() {
        finish()
    }

    /**
     * Forwards both initialization callbacks to the current delegate, or drops them when the
     * delegate is null.
     */
    private class DelegatingInitializedListener(private var delegate: YouTubePlayer.OnInitializedListener? = null)
        : YouTubePlayer.OnInitializedListener {

        fun setListener(listener: YouTubePlayer.OnInitializedListener?) {
            delegate = listener
        }

        override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer, wasRestored: Boolean) {
            delegate?.onInitializationSuccess(provider, youTubePlayer, wasRestored)
        }

        override fun onInitializationFailure(provider: YouTubePlayer.Provider,
                                             youTubeInitializationResult: YouTubeInitializationResult) {
            delegate?.onInitializationFailure(provider, youTubeInitializationResult)
        }
    }
}
