/*
 * Plays a video preview from a local or network URI and lets the user send a local video back to
 * the caller. attach reads the arguments, creates a player that starts muted, registers player and
 * volume listeners, loads the media, and subscribes to send and mute clicks. detach removes the
 * listeners and releases the player, so it relies on attach having run first. The size callback
 * records PendingMedia, and the two public play and pause methods tie playback to the
 * keep-screen-on flag.
 */
package chat.preview

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.files.DocumentFileResolver
import app.gif.MediaSources
import app.navigation3.AppFlowCoordinator
import app.player.ExoPlayerFactory
import app.player.ExoPlayerWrapper
import app.player.PlaybackListener
import app.presenter.BasePresenter
import audio.AudioController

class VideoPreviewPresenter(
    private val rootNavigationController: AppFlowCoordinator,
    private val activity: AppCompatActivity,
    private val audioController: AudioController,
    private val exoPlayerFactory: ExoPlayerFactory
) : BasePresenter() {

    private lateinit var viewHolder: VideoPreviewViewHolder
    private lateinit var uri: Uri
    private var pendingMedia: PendingMedia? = null
    /**
     * True means sound is on. It drives the volume button's selected state and the player volume,
     * not playback.
     */
    private var isPlaying: Boolean = false
    private lateinit var player: ExoPlayerWrapper
    /**
     * Defaults to true and is replaced from the arguments in attach.
     */
    private var isLocalFile = true
    private val playerListener = object : PlaybackListener {
        override fun onPlaybackStarted() {
            // When playback starts, this nudges the player only if it is ready and not already
            // playing.
            playIfReady()
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            viewHolder.setVideoSize(width, height)

            // only local files can be sent from the preview
            if (isLocalFile) {
                pendingMedia = PendingMedia(uri, width, height)
            }
        }
    }
    /**
     * Any volume above 0 turns sound on, and 0 mutes it.
     */
    private val audioListener = AudioController.VolumeChangeListener { onVolumeChanged(it) }

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        viewHolder = VideoPreviewViewHolder(view)
        uri = args.get("PARAM_VIDEO_URI") as Uri
        isLocalFile = args.getBoolean("PARAM_IS_LOCAL_FILE", true)
        // With PARAM_SHOW_SEND false, the button is hidden but still takes up layout space.
        viewHolder.sendButton()!!.visibility =
            if (args.getBoolean("PARAM_SHOW_SEND", true)) View.VISIBLE else View.INVISIBLE

        player = exoPlayerFactory.createPlayer()
        player.attachView(viewHolder.playerView())
        // The player starts muted, and loadMedia also sets the volume to 0.
        player.setMuted(true)
        player.setListener(playerListener)
        audioController.addVolumeListener(audioListener)

        loadMedia(uri)
        addDisposable(
            viewHolder.sendClicks()
                .subscribe { onSendPressed(it) }
        )
        addDisposable(
            viewHolder.muteClicks()
                .subscribe { onMuteToggled(it) }
        )
    }

    override fun detach() {
        super.detach()
        audioController.removeVolumeListener(audioListener)
        // The listener registered in attach is removed before the view is detached and the player
        // is released.
        player.detachView(viewHolder.playerView())
        player.setListener(null)
        player.release()
    }

    fun playAndKeepScreenOn() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        playIfReady()
    }

    fun pauseAndReleaseScreen() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Pausing happens only if the player is playing. The screen flag is cleared either way.
        if(player.isPlaying()) {
            player.pause()
        }
    }

    private fun onSendPressed(unit: Unit) {
        // For network videos pendingMedia is never set, so send only exits the flow.
        rootNavigationController.exit()
        pendingMedia?.let {
            rootNavigationController.setResult("ChatMediaController.REQUEST_SEND_PRESSED_KEY", it)
        }
    }

    private fun onMuteToggled(unit: Unit) {
        // Flips the sound state. For example, false becomes true, which gives volume 1f and a
        // selected button.
        isPlaying = !isPlaying
        setVolumeState(isPlaying)
    }

    private fun onVolumeChanged(volume: Int) {
        isPlaying = volume > 0
        setVolumeState(isPlaying)
    }

    private fun playIfReady() {
        // Only nudges playback while ready and not already playing.
        if (player.isReady() && !player.isPlaying()) {
            player.playIfReady()
        }
    }

    private fun loadMedia(uri: Uri) {
        // Every load starts muted, whatever the previous sound state was.
        isPlaying = false
        setVolumeState(false)

        // support both network and local video
        if (isLocalFile) {
            // If the URI does not resolve or the file is missing, nothing is loaded. The method
            // still returns, so no size callback sets pendingMedia.
            val localFile = DocumentFileResolver.resolve(activity, uri)
            if (localFile != null && localFile.file.exists()) {
                player.loadMediaSource(MediaSources.createMediaSource3(activity, uri))
            }
            return
        }

        // Network videos are streamed progressively over HTTP with a fixed user agent.
        val userAgent = "ifn"
        val dataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        val mediaItem = MediaItem.fromUri(uri)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        player.loadMediaSource(mediaSource)
    }

    private fun setVolumeState(isEnabled: Boolean) {
        val view = viewHolder.volumeButton()!!
        view.isSelected = isEnabled
        // The volume is only ever full or silent, with no levels in between.
        player.setVolume(if (isEnabled) 1f else 0f)
    }

    companion object
}
