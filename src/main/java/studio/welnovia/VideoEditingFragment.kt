/*
 * Runs a video editing screen on one shared player. It inflates the editing layout, loads the
 * chosen video once a ready flag turns true, and keeps playback, a trimmer cursor and three player
 * views in step with shared view models for trim, pause, mute, crop and caption. Player events and
 * trimmer touches go through pausePlayback and resumePlayback, which also start and stop a 16 ms
 * timer that writes the play position back to the trim view model. Crop and caption modes decide
 * which player view the player renders to, and a crop is previewed by transforming a TextureView.
 * The final edits go to prepareVideoForPublish on an I/O thread.
 */
package studio.welnovia

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.TextureView
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import co.`lorsania`.videotrimmer.VideoTrimmerView
import co.briroto.x.R
import app.caption.CaptionViewModel
import app.caption.CropViewModel
import app.caption.FlagViewModel
import app.caption.MuteViewModel
import app.caption.PauseViewModel
import app.caption.SourceData
import app.caption.StudioTrimViewModel
import app.caption.ValueViewModel
import dagger.Lazy
import app.logging.Logger
import app.media.getVideoSize
import app.player.ExoPlayerFactory
import app.player.ExoPlayerWrapper
import app.player.PlaybackListener
import app.presenter.ContentPresenter
import app.presenter.ProgressDialogController
import rx.DisposableUtil
import app.studio.editing.StudioEditingInteractions
import crop.CropException
import app.core.ErrorConsumer
import app.studio.model.StudioContentModifications
import navigation.BackInteractions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import mobi.garlavel.studio.editing.viewmodel.StudioTrim
import mobi.garlavel.studio.editing.viewmodel.TrimTime
import mobi.garlavel.studio.main.model.StudioMediaContent
import boundary.Boundary
import ui.view.base.ViewHolderBase

/**
 * Presenter for the video editing screen.
 */
class VideoEditingFragment(
    private val context: Context,
    private val exoPlayerFactory: ExoPlayerFactory,
    private val studioEditingInteractions: StudioEditingInteractions,
    private val contentProgressDialogController: ProgressDialogController,
    private val studioSourceViewModel: Lazy<ValueViewModel<SourceData>>,
    private val studioContentStateViewModel: Lazy<FlagViewModel>,
    private val studioCaptionViewModel: Lazy<CaptionViewModel>,
    private val zendeRioViewModel: Lazy<CropViewModel>,
    private val studioTrimViewModel: Lazy<StudioTrimViewModel>,
    private val studioPauseViewModel: Lazy<PauseViewModel>,
    private val studioMuteViewModel: Lazy<MuteViewModel>,
    private val studioBackInteractions: BackInteractions,
    private val studioErrorConsumer: ErrorConsumer
) : ContentPresenter(), StudioImageEditing {

    /**
     * Set in createPlayer; any method that touches it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var player: ExoPlayerWrapper

    /**
     * Holds the running cursor timer, or null when stopped; at most one runs because
     * startTrimTimer stops the previous one first.
     */
    private var cursorTimerDisposable: Disposable? = null
    private val playerListener = object : PlaybackListener {
        override fun onPlaybackStarted() {
            // A value of -1 is treated as no stored position, so playback starts wherever the
            // player is.
            val position = getTrimViewModel().currentTime().timeMillis
            if (position != -1L) {
                player.seekToPosition(position, false)
            }
            resumePlayback()

        }

        // A saved crop whose size differs from the reported frame wins over the raw video ratio
        // outside crop mode, e.g. a 1920x1080 video with a 1080x1080 crop takes the crop path and
        // gets ratio "1080:1080"; a crop equal to the frame size falls through.
        override fun onVideoSizeChanged(width: Int, height: Int) {
            val cropRect = getCropViewModel().crop?.cropRect
            if (!getCropViewModel().isInCropMode && cropRect != null &&
                (cropRect.width() != width || cropRect.height() != height)
            ) {

                applyVideoCrop(cropRect)
                return
            }
            updateAspectRatio(width, height)
        }

        override fun onVideoEnd() {
            // Reaching the end sends the player back to the trim start rather than to zero.
            val position = getTrimViewModel().startTime().timeMillis
            if (position != -1L) {
                player.seekToPosition(position, false)

            }
        }
    }
    /**
     * Touching the bar or cursor pauses playback; releasing resumes it unless the user has paused
     * explicitly through the pause view model.
     */
    private val trimListener = object : VideoTrimmerView.TrimListener {
        override fun onBarDragEnded(startMillis: Long, endMillis: Long, side: Boundary) {
            if (getPauseViewModel().isPaused) {
                return
            }
            resumePlayback()
        }

        override fun onCursorTouchStarted() {
            pausePlayback()
        }

        override fun onCursorReleased(currentMillis: Long) {
            if (getPauseViewModel().isPaused) {
                return
            }
            resumePlayback()
        }

        override fun onBarTouchStarted() {
            pausePlayback()
        }
    }

    private var videoTrimmerView: VideoTrimmerView? = null
    private var contentPlayerView: PlayerView? = null
    private var captionPlayerView: PlayerView? = null
    private var cropPlayerView: PlayerView? = null

    /**
     * Kept so releaseView can remove it from the surface view's queue before it runs against a
     * released player.
     */
    private var pendingCropTask: Runnable? = null

    override fun ViewHolderBase.initView(args: Bundle) {
        // Views are looked up and the player is created before loadSource and the observers,
        // because all of them call into the player.
        videoTrimmerView = view.findViewById(R.id.videoTrimmerView)
        contentPlayerView = view.findViewById(R.id.playerVideoContent)
        captionPlayerView = view.findViewById(R.id.playerVideoCaption)
        cropPlayerView = view.findViewById(R.id.playerVideoCrop)
        contentProgressDialogController.showFragment()
        // Throws if the key is absent or holds another type, since the cast is unchecked against
        // null.
        val content = args.get("mobi.garlavel.studio.v2.editing.StudioEditingFragment.MEDIA_CONTENT_KEY") as StudioMediaContent
        createPlayer()
        loadSource(content.uri)
        observeTrimState()
        observeMuteState()
        observePauseState()
        observeContentState()
        observeCropState()
        observeCropAndCaption()
    }

    override fun createView(view: View): ViewHolderBase {
        // The stub is inflated before delegating, so the player views exist when the holder is
        // built.
        val viewStub = view.findViewById<ViewStub>(R.id.vsContent)
        viewStub.layoutResource = R.layout.studio_video_editing
        viewStub.inflate()
        return super.createView(view)
    }

    override fun ViewHolderBase.releaseView() {
        // Timer and listeners go first so no callback reaches the player after release; the view
        // fields are cleared last so the getters above still find the views to detach.
        stopTrimTimer()
        videoTrimmerView?.removeListener(trimListener)
        player.setListener(null)
        getContentPlayerView()?.videoSurfaceView?.removeCallbacks(pendingCropTask)
        getCaptionPlayerView()?.videoSurfaceView?.removeCallbacks(pendingCropTask)
        pendingCropTask = null
        getContentPlayerView()?.let { player.detachView(it) }
        getCaptionPlayerView()?.let { player.detachView(it) }
        getCropPlayerView()?.let { player.detachView(it) }
        player.release()
        contentProgressDialogController.reset()


        videoTrimmerView = null
        contentPlayerView = null
        captionPlayerView = null
        cropPlayerView = null
    }

    override fun applyModifications(
        content: StudioMediaContent,
        modifications: StudioContentModifications
    ): Observable<StudioMediaContent> {
        var trim: StudioTrim? = modifications.trim
        // A trim that covers the whole video is not applied
        if (trim != null && trim.startMillis == 0L && trim.endMillis == player.duration) {
            trim = null
        }
        // The work is subscribed on Schedulers.io; the caller picks the thread it observes on.
        return studioEditingInteractions.prepareVideoForPublish(
            content,
            modifications.mute,
            modifications.caption,
            modifications.captionBitmap,
            trim,
            modifications.crop
        ).subscribeOn(Schedulers.io())
    }

    override fun onPause() {
        pausePlayback()
    }

    override fun onResume() {
        // An explicit pause from the pause view model outlasts the screen coming back.
        if (getPauseViewModel().isPaused) {
            return
        }
        resumePlayback()
    }

    private fun observeTrimState() {
        videoTrimmerView!!.addListener(trimListener)
        // Minus-one times are dropped, and only values with isSeekRequired move the player; other
        // values just move the cursor, so the timer's own in-range positions never cause a seek.
        getTrimViewModel().currentTimeUpdates().distinctUntilChanged()
            .filter { trimTime -> trimTime.timeMillis != -1L }
            .subscribe { trimTime ->
                if (trimTime.isSeekRequired) {
                    player.seekToPosition(trimTime.timeMillis, false)
                }
            }
            .also { addDisposable(it) }

    }

    private fun observeMuteState() {
        // Mute maps to volume 0 and unmute to full volume 1.
        getMuteViewModel().muteStateChanges.subscribe { mute -> player.setVolume(if (mute) 0f else 1f) }
            .also { addDisposable(it) }
    }

    private fun observePauseState() {
        getPauseViewModel().pausedStateChanges
            .subscribe { pause ->
                if (pause) {
                    pausePlayback()
                } else {
                    resumePlayback()
                }
            }
            .also { addDisposable(it) }
    }

    private fun observeContentState() {
        // Caption mode is followed only after the content flag turns true; with concatMap a later
        // true flag waits until the caption stream completes.
        getContentStateViewModel().getFlagChanges()
            .filter { it }
            .concatMap { getCaptionViewModel().captionModeChanges }
            .subscribe { enable -> applyCaptionVisibility(enable) }
            .also { addDisposable(it) }
    }

    private fun observeCropState() {
        getContentStateViewModel().getFlagChanges()
            .filter { it }
            .concatMap { getCropViewModel().cropModeChanges }
            .subscribe { enable -> applyCropVisibility(enable) }
            .also { addDisposable(it) }
    }

    private fun observeCropAndCaption() {
        // combineLatest emits only after both modes have emitted once; the content view is
        // detached while crop or caption mode is on and attached when both are off.
        Observable.combineLatest(
            getCropViewModel().cropModeChanges, getCaptionViewModel().captionModeChanges,
            BiFunction<Boolean, Boolean, Boolean> { crop, caption -> crop || caption })
            .run {
                getContentStateViewModel().getFlagChanges()
                    .filter { it }
                    .concatMap { this }
                    .subscribe { enable -> applyContentVisibility(enable) }
                    .also { addDisposable(it) }
            }
    }

    private fun startTrimTimer() {
        stopTrimTimer()
        // Interval ticks arrive off the main thread and are moved to it before reading the player.
        // Example: start 2000, end 8000, position 8016 gives TrimTime(2000, seek required), which
        // observeTrimState turns into a seek back to the start.
        cursorTimerDisposable = Observable.interval(CURSOR_UPDATE_INTERVAL, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                val start = getTrimViewModel().startTime().timeMillis
                val end = getTrimViewModel().endTime().timeMillis
                val position = player.currentPosition
                if (position in start..end) {
                    TrimTime(position)
                } else {
                    TrimTime(
                        getTrimViewModel().startTime().timeMillis,
                        isSeekRequired = true
                    )
                }
            }
            .subscribe { applyTrimTime(it) }
    }

    private fun pausePlayback() {
        // Does nothing unless the player is both playing and prepared; the cursor timer stops
        // together with playback.
        if (!player.isPlaying()) {
            return
        }
        if (player.isPrepared()) {
            player.pause()
            stopTrimTimer()
        }
    }

    private fun resumePlayback() {
        // An unprepared player is left alone here; onPlaybackStarted calls this again once
        // playback begins.
        if (!player.isPlaying()) {
            if (player.isPrepared()) {
                player.playIfReady()
                startTrimTimer()
            }
        }
    }

    private fun stopTrimTimer() {
        DisposableUtil.dispose(cursorTimerDisposable)
        cursorTimerDisposable = null
    }

    private fun applyTrimTime(trimTime: TrimTime?) {
        // Throws on null; every caller here passes a non-null value.
        getTrimViewModel().updateCurrent(trimTime!!)
    }


    private fun loadSource(uri: Uri) {
        // Each true flag reads the video size on an I/O thread and returns to the main thread. The
        // progress dialog shows on subscribe and hides on either size or error. Success publishes
        // SourceData and loads the URI, and failure releases the player and leaves the screen. A
        // second true flag repeats the size read and loadUri.
        getContentStateViewModel().getFlagChanges()
            .filter { isReady: Boolean ->
                isReady
            }
            .doOnSubscribe { contentProgressDialogController.show(true) }
            .concatMap { _: Boolean ->
                getVideoSize(
                    context,
                    uri
                ).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { size: Size ->
                onSourceSizeReceived(
                    size
                )
            }
            .doOnError { exception: Throwable ->
                onSourceError(
                    exception
                )
            }
            .subscribe(
                { size: Size ->
                    onSourceLoaded(
                        uri,
                        size
                    )
                },
                { exception: Throwable ->
                    onPlayerError(
                        exception
                    )
                })
            .also { addDisposable(it) }
    }

    private fun onSourceSizeReceived(size: Size) {
        contentProgressDialogController.hide(true)
    }


    private fun onSourceLoaded(uri: Uri, size: Size) {
        getSourceViewModel().setValue(SourceData(uri, size))
        player.loadUri(uri)
    }

    private fun onSourceError(t: Throwable) {
        contentProgressDialogController.hide(true)
    }

    private fun onPlayerError(t: Throwable) {
        // A failed source is reported through the error consumer as a CropException carrying the
        // file error string, then navigation goes back.
        player.release()
        studioErrorConsumer.accept(
            CropException(
                context.getString(R.string.studio_file_error)
            )
        )
        studioBackInteractions.goBack()
    }

    private fun updateAspectRatio(width: Int, height: Int) {
        val playerView = getContentPlayerView()!!
        val layoutParams = playerView.layoutParams as ConstraintLayout.LayoutParams
        // Content and caption views get the same ratio string, e.g. 1920 by 1080 becomes
        // "1920:1080"; the crop view keeps its own ratio.
        layoutParams.dimensionRatio = "$width:$height"
        playerView.layoutParams = layoutParams

        val playerCaptionView = getCaptionPlayerView()!!
        val layoutParamsCaption = playerCaptionView.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsCaption.dimensionRatio = "$width:$height"
        playerCaptionView.layoutParams = layoutParamsCaption

    }

    private fun applyVideoCrop(inputCropRect: Rect?) {
        // The caption view's surface is used in caption mode; setTransform needs a TextureView, so
        // any other surface type logs and skips the crop.
        val textureView = if (getCaptionViewModel().isInCaptionMode) {
            getCaptionPlayerView()!!.videoSurfaceView as? TextureView
        } else {
            getContentPlayerView()!!.videoSurfaceView as? TextureView
        }
        if (textureView == null) {
            Logger.error("Can't apply video crop without TextureView")
            return
        }
        val size = getSourceViewModel().getCurrentValue()?.size ?: return
        // A null crop means the full frame, which resets the transform to show the whole video.
        val cropRect = inputCropRect ?: Rect(0, 0, size.width, size.height)
        val width = cropRect.width()
        val height = cropRect.height()
        updateAspectRatio(width, height)
        // The transform depends on the surface size, so it is computed once the view is laid out
        pendingCropTask = Runnable {
            // Example: 1920x1080 video, crop Rect(420, 0, 1500, 1080), laid-out surface 1000x1000.
            // Ratios are 1.778 and 1 for the video, 0.521 and 0.926 for the surface. The crop's
            // left edge goes to -218.75 and then -388.9 after scaling, and its right edge 1500
            // maps to 1000, so the crop fills the surface.
            val videoRatioWidth = size.width.toFloat() / width
            val videoRatioHeight = size.height.toFloat() / height
            val surfaceRatioWidth = textureView.width.toFloat() / size.width
            val surfaceRatioHeight = textureView.height.toFloat() / size.height
            val matrix = Matrix().apply {
                postTranslate(
                    -cropRect.left * surfaceRatioWidth,
                    -cropRect.top * surfaceRatioHeight
                )
                postScale(videoRatioWidth, videoRatioHeight)
            }
            textureView.setTransform(matrix)
            pendingCropTask = null
        }
        // Posting defers the transform until the aspect ratio change above has been laid out, so
        // textureView.width and height reflect the new size.
        textureView.post(pendingCropTask)
    }

    private fun applyCaptionVisibility(enable: Boolean) {
        if (enable) {
            player.attachView(getCaptionPlayerView()!!)
        } else {
            player.detachView(getCaptionPlayerView()!!)
        }
    }

    private fun applyCropVisibility(enable: Boolean) {
        if (enable) {
            player.attachView(getCropPlayerView()!!)
        } else {
            player.detachView(getCropPlayerView()!!)
        }
    }


    private fun applyContentVisibility(enable: Boolean) {
        if (enable) {
            // The content view is the inverse of the other two: it is detached while an editing
            // mode is on.
            player.detachView(getContentPlayerView()!!)
        } else {
            player.attachView(getContentPlayerView()!!)
        }
    }

    private fun createPlayer() {
        // Replacing the listener here routes every playback event through playerListener.
        player = exoPlayerFactory.createPlayer(0)
        player.setListener(playerListener)
    }

    /**
     * Each getter resolves its Lazy on first use; Dagger's Lazy returns the same instance on later
     * calls.
     */
    private fun getSourceViewModel(): ValueViewModel<SourceData> = studioSourceViewModel.get()

    private fun getTrimViewModel(): StudioTrimViewModel = studioTrimViewModel.get()

    private fun getPauseViewModel(): PauseViewModel = studioPauseViewModel.get()

    private fun getMuteViewModel(): MuteViewModel = studioMuteViewModel.get()

    private fun getCropViewModel(): CropViewModel = zendeRioViewModel.get()

    private fun getCaptionViewModel(): CaptionViewModel = studioCaptionViewModel.get()

    private fun getContentStateViewModel(): FlagViewModel = studioContentStateViewModel.get()

    private fun getContentPlayerView(): PlayerView? {
        // Uses the cached view, else looks it up in the holder's view and caches it; returns null
        // if the layout has no such view.
        return contentPlayerView ?: view.view.findViewById<PlayerView>(R.id.playerVideoContent)
            .also { this.contentPlayerView = it }
    }

    private fun getCropPlayerView(): PlayerView? {
        return cropPlayerView ?: view.view.findViewById<PlayerView>(R.id.playerVideoCrop)
            .also { this.cropPlayerView = it }
    }

    private fun getCaptionPlayerView(): PlayerView? {
        return captionPlayerView ?: view.view.findViewById<PlayerView>(R.id.playerVideoCaption)
            .also { this.captionPlayerView = it }
    }

    private companion object {

        /**
         * 16 ms gives about 62 cursor updates per second.
         */
        private const val CURSOR_UPDATE_INTERVAL: Long = 16

    }

}
