/*
 * Drives video playback for one gallery page by tying the base gallery item lifecycle to a
 * VideoPresenter that owns the ExoPlayer. ControllerListener, registered at construction, hands
 * each attached player to the player session and subscribes PlayerEventListener to it. On detach
 * it unsubscribes that listener and restores the thumbnail. Player errors go through a fixed
 * order: timeouts, then up to two deferred retries, then one decoder recovery, then marking
 * playback inactive. The started and decoderFailed flags are shared between both listeners and
 * detach.
 */
package app.gallery.content

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import app.content.tracking.ContentAnalyticsTracker
import app.exoplayer.ExoPlayerPresenter
import app.gallery.bind.WelraTecRelay
import app.gallery.items.BaseGalleryVideoItem
import app.gallery.policy.VerticalFeedExperiments
import app.gallery.player.VideoPresenter
import app.gallery.tags.TagsInFeedPresenter
import app.gallery.touch.FeedItemTouchPresenter
import app.gif.ContentTypeUtils
import app.intent.UnitEventChannel
import app.mediacache.CacheFile
import app.mediacache.MediaCacheManager
import app.menu.criteria.ExperimentTimings
import app.player.ExoPlayerWrapper
import app.player.PlaybackListener
import app.prefetch.NetworkQualityMonitor
import app.shorts.base.ShortsItemMarker
import app.thumb.decorator.ThumbDecoratorProvider
import app.ui.host.ViewHost
import blur.controller.BlurControllerProvider
import com.common.main.MenuActivity
import galleryview.ComponentFactory
import feed.featured.FeaturedListener
import feed.flags.ExperimentFlags
import welratec.PagerScrollNotifier
import gallery.item.GalleryAdapterItemsDelegate
import gallery.thumb.ThumbPresenter
import garlavel.gallery.viewtime.ContentViewTimeManager
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import resources.ResourceProvider
import upgrade.state.LoadingState

/**
 * An open class: subclasses customise it through onPlayerChanged, onPlaybackReady and
 * restartPlayer.
 */
open class VideoItemPresenter(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    galleryFragment: NewGalleryFragment,
    activity: FragmentActivity,
    galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    thumbViewController: ThumbPresenter,
    contentDownloadConnectionObservable: NetworkQualityMonitor,
    galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    mediaCacheManager: MediaCacheManager,
    galleryPagerScrollNotifier: PagerScrollNotifier,
    exoPlayerPresenter: VideoPresenter,
    blurItemControllerFactory: BlurControllerProvider,
    thumbDecoratorFactory: ThumbDecoratorProvider,
    headerActionsPresenter: ViewHost,
    garlaVelItemBottomPanelPresenter: ShortsItemMarker,
    itemTouchPresenter: FeedItemTouchPresenter,
    contentViewedTimeManager: ContentViewTimeManager,
    featuredContentTimeController: FeaturedListener,
    horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
    resourcesProvider: ResourceProvider,
    exoPlayerCacheCriterion: ExperimentTimings,
    tagsInFeedPresenter: TagsInFeedPresenter,
    userInteractionController: UnitEventChannel,
    shortsCriterion: ShortsCriterion,
    smoothScrollingCriterion: ExperimentFlags,
) : BaseGalleryVideoItem(
    galleryViewItemEventListener,
    galleryFragment,
    view,
    galleryAnalyticsEventsManager,
    thumbViewController,
    contentDownloadConnectionObservable,
    galleryAdapterItemsDelegate,
    mediaCacheManager,
    galleryPagerScrollNotifier,
    blurItemControllerFactory,
    thumbDecoratorFactory,
    headerActionsPresenter,
    garlaVelItemBottomPanelPresenter,
    itemTouchPresenter,
    contentViewedTimeManager,
    featuredContentTimeController,
    horizontalFeedNewDesignCriterion,
    resourcesProvider,
    exoPlayerCacheCriterion,
    tagsInFeedPresenter,
    userInteractionController,
    shortsCriterion,
    smoothScrollingCriterion
) {

    interface Factory : ComponentFactory<VideoItemPresenter>

    // Set to true once a first frame is rendered and back to false when the player detaches.
    // onIsPlayingChanged hides the thumbnail only while it is true.
    private var started = false
    private val activity: FragmentActivity = activity
    // Allows at most one decoder recovery until playback starts again or the item is detached.
    private var decoderFailed = false
    val exoPresenter: VideoPresenter = exoPlayerPresenter
    private val horizontalFeedCriterion: VerticalFeedExperiments = horizontalFeedNewDesignCriterion
    private val shortsCriterion: ShortsCriterion = shortsCriterion
    // A single instance, so the same object can be set on each newly attached player and removed
    // again on detach.
    private val playerListener: PlaybackListener = PlayerEventListener()
    // Failed starts so far; the first two are retried.
    private var retryCount = 0
    // Returns false both when there is no player and when the player is not yet prepared.
    private val isPlayerReady: Boolean get() = player?.isPrepared == true
    override val isPlayerEnabled: Boolean = true
    // Receives the newly attached player, possibly null, before the player session gets it.
    protected open fun onPlayerChanged(player: ExoPlayerWrapper?) {

    }

    // Called from onPlayerDetached after the session is hidden.
    protected open fun onPlaybackReady() {

    }

    // Used by onPlaybackEnded when the player is still ready; by default it re-attaches the video.
    protected open fun restartPlayer() {
        attachVideoIfReady()
    }

    init {
        // Registering here means that the first player attach is already observed.
        exoPresenter.setPlayerListener(ControllerListener())
    }

    // Null whenever the presenter holds no player, so callers use either a safe call or the
    // non-null assertion.
    protected val player get() = exoPresenter.playerNullable

    // Returns true only when the error was taken over as a decoder failure. A second decoder error
    // before a reset returns false, so it drops through to the generic handling in onError.
    private fun handleDecoderError(cause: Throwable?): Boolean {
        if (decoderFailed) {
            return false
        }
        // Any other cause is left to the caller's generic error path.
        if (cause is MediaCodecRenderer.DecoderInitializationException || cause is IllegalArgumentException) {
            decoderFailed = true
            // The controls state is read before the player is resumed and the media is reloaded,
            // so the video is re-attached only if it was playing before the failure.
            val controlsVisible: Boolean = isControlsVisible()
            exoPresenter.resumePlayer()
            loadMediaIfNeeded()
            if (controlsVisible) {
                attachVideoIfReady()
            }
            return true
        }
        return false
    }

    // When the cache criterion is off, the base loading runs instead. When it is on, the source
    // URL goes straight to the presenter, but only once per prepared media and never for
    // restricted content.
    override fun loadMediaIfNeeded() {
        if (!getExoPlayerCacheCriterion().isEnabled) {
            super.loadMediaIfNeeded()
            return
        }
        if (isMediaPrepared() || isFunnyRestricted) {
            return
        }
        val funny = getContent() ?: return
        // Auto-play is allowed only for content that ContentTypeUtils treats as fast-startable.
        setAutoPlayAllowed(ContentTypeUtils.isFaststartable(funny))
        exoPresenter.setSourceUrl(funny.url)
    }

    // Pausing and hiding comes before the base flags are cleared.
    override fun resetFlags() {
        pauseAndHide()
        super.resetFlags()
    }

    // The entry must not be null; a null argument throws NullPointerException.
    override fun onMediaCacheEntryReady(mediaCacheEntry: CacheFile?) {
        exoPresenter.setMediaCacheEntry(mediaCacheEntry!!)
    }

    override fun onPageSelected() {
        super.onPageSelected()
        // The session is activated with the current content after the base selection handling has
        // run.
        getPlayerSession().activate(getContent())
    }

    override fun onAttach() {
        super.onAttach()
        thumbController.setThumbNeeded(true)
        // The player view is attached with a bundle built from this item's itemId.
        exoPresenter.attach(getPlayerView(), ExoPlayerPresenter.createBundle(itemId))
    }

    // Only checks that a player exists, not that it is prepared.
    override fun canStartPlayback(): Boolean {
        return exoPresenter.playerNullable != null
    }

    // Resetting decoderFailed lets the next binding try decoder recovery again. The player is
    // detached before the thumbnail is released and the progress bar is hidden.
    override fun detach() {
        decoderFailed = false
        exoPresenter.detach()
        thumbController.setThumbNeeded(false)
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
        super.detach()
    }

    // This override and the three below all dereference player with the non-null assertion, so
    // they require an attached player and throw without one.
    override fun startPlayback() {
        player!!.pause()
    }

    override fun stopPlayback() {
        setContentState(LoadingState)
        player!!.prepare()
    }

    override fun onPageUnselected() {
        super.onPageUnselected()
        resetFlags()
        getPlayerSession().deactivate()
    }

    override fun prepareVideoSource() {
        player!!.playIfReady()
    }

    override fun releasePlayer() {
        player!!.restart()
    }

    // Follows the player's isReady and is false when no player is attached.
    val isPlayerPlaying: Boolean
        get() = exoPresenter.playerNullable?.isReady ?: false

    // Taps do nothing unless the item is attached and the player is ready. If the player is
    // playing and no visible overlay covers it, playback is started if ready; otherwise the video
    // is re-attached.
    override fun onTap() {
        if (!isAttached() || !isPlayerPlaying) {
            return
        }
        if (isControlsVisible() && (getOverlayPresenter() == null || !getOverlayPresenter()!!.isHidden())) {
            startPlaybackIfReady()
        } else {
            attachVideoIfReady()
        }
    }

    // Reports whether the player is playing, or false without a player.
    override fun isControlsVisible(): Boolean {
        return player?.isPlaying ?: false
    }

    // The player is released before the base error handling runs.
    override fun onContentError(errorCode: String?, errorText: String?) {
        releasePlayerIfReady()
        super.onContentError(errorCode, errorText)
    }

    // If the player is still ready when playback ends, restartPlayer runs instead of the base end
    // handling.
    override fun onPlaybackEnded() {
        if (!isPlayerPlaying) {
            super.onPlaybackEnded()
        } else {
            restartPlayer()
        }
    }

    private inner class ControllerListener : ExoPlayerPresenter.PlayerListener {
        /**
         * The subclass hook runs first, then the session gets the player, then playerListener is
         * subscribed.
         */
        override fun onPlayerAttached() {
            onPlayerChanged(player)
            getPlayerSession().setPlayer(player)
            player?.setListenerAndNotify(playerListener, true)
        }

        /**
         * Unsubscribes playerListener and clears started, so a new player must render a first
         * frame before the thumbnail is hidden again.
         */
        override fun onPlayerDetached() {
            getPlayerSession().hide()
            onPlaybackReady()
            thumbController.setThumbNeeded(true)
            player?.setListener(null)
            started = false
        }
    }

    private inner class PlayerEventListener : PlaybackListener {
        override fun onError(error: PlaybackException) {
            // The host activity must be a MenuActivity, or this cast throws ClassCastException.
            val canRetry = (activity as MenuActivity).canRetryOnTimeout()

            // Timeouts return early and never reach the retry or decoder paths; playback is
            // stopped only when the activity does not allow a retry.
            if (error.cause is ExoTimeoutException) {
                if (!canRetry) stopPlaybackIfReady()
                return
            }

            // While the player is unprepared, retryCount 0 and 1 post the deferred play runnable
            // and return. At 2 and above the error drops through.
            if (!isPlayerReady) {
                // Retry the start twice before treating the error as final
                val savePosition = retryCount
                retryCount = savePosition + 1
                if (savePosition < 2) {
                    getHandler().post(getDeferredPlayRunnable())
                    return
                }
            }
            // Decoder recovery is tried before the error is classified, so a handled decoder error
            // leaves retryType and the active flag untouched.
            if (handleDecoderError(error.cause)) {
                return
            }

            // Renderer and source errors both record "decoding"; other types leave retryType as it
            // was.
            if (error is ExoPlaybackException) {
                when (error.type) {
                    ExoPlaybackException.TYPE_RENDERER -> retryType = "decoding"
                    ExoPlaybackException.TYPE_SOURCE -> retryType = "decoding"
                }
            }
            // Reached only for errors that are final: playback is marked inactive, and it is also
            // stopped when the cache criterion is enabled.
            setPlaybackActive(false)
            if (getExoPlayerCacheCriterion().isEnabled) {
                stopPlaybackIfReady()
            }
        }

        /**
         * Successful playback clears decoderFailed, so a later decoder error can be recovered once
         * more.
         */
        override fun onPlaybackStarted() {
            decoderFailed = false
            attachVideoIfReady()
            getPlayerSession().refreshPlayback()
        }

        /**
         * The progress callback gets the current position on every change, and this requires a
         * player.
         */
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying && started) {
                thumbController.setThumbNeeded(false)
                thumbController.setBackgroundThumbNeeded(true)
            }
            onPlaybackProgress(player!!.currentPosition, isPlaying)
        }

        /**
         * Shorts handling takes priority and goes to the presenter's own onVideoSizeChanged;
         * otherwise zoom is set only when the vertical feed experiments are active.
         */
        override fun onVideoSizeChanged(width: Int, height: Int) {
            if (view == null) {
                return
            }
            if (shortsCriterion.isEnabled) {
                this@VideoItemPresenter.onVideoSizeChanged(width, height)
                return
            }
            if (horizontalFeedCriterion.isExperimentsActive) {
                // Ratios are height over width. A 1080x1920 video gives 1.778, a 1080x1600 item
                // gives 1.481, and the zoom becomes 1.778 / 1.481 = 1.2. A video no taller than
                // the item keeps a zoom of 1.
                val videoAspectRatio = height.toFloat() / width.toFloat()
                val itemAspectRatio =
                    view.measuredHeight.toFloat() / view.measuredWidth.toFloat()
                exoPresenter.setZoomScale(if (videoAspectRatio > itemAspectRatio) videoAspectRatio / itemAspectRatio else 1F)
            }
        }

        override fun onBufferingEnd() {
            pauseAndHide()
        }

        override fun onBufferingStart() {
            resumePlayback()
        }

        /**
         * Frames that arrive without bound content are ignored.
         */
        override fun onFirstFrameRendered() {
            if (getContent() == null) {
                return
            }

            if (isPlaybackActive()) {
                stopVideoOrPause()
            }

            // The foreground thumbnail stays while the player is not ready and the background
            // thumbnail while it is ready. Setting started then lets onIsPlayingChanged hide the
            // thumbnail.
            thumbController.setThumbNeeded(!isPlayerPlaying)
            thumbController.setBackgroundThumbNeeded(isPlayerPlaying)
            started = true
        }

        /**
         * The video is re-attached only when the player is already prepared.
         */
        override fun onPlaybackResumeNeeded() {
            if (isPlayerReady) {
                attachVideoIfReady()
            }
        }
    }
}
