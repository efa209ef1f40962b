/*
 * Base class for a feed item that plays video from the media cache. It decides when to prepare,
 * attach, release and reload, while subclasses supply the player calls through abstract hooks such
 * as prepareVideoSource, startPlayback and releasePlayer. Several parent callbacks (start of
 * loading, known content size, blur removal, load result) call loadMediaIfNeeded. Visibility,
 * resume and unfreeze call attachVideoIfReady, which binds the content to the fragment's time bar
 * controller. Three flags and a main-thread handler hold the shared state: a delayed task shows
 * the controls while playback is active, and detach clears flags, callbacks and the pending cache
 * reload so the item can be bound again.
 */
package app.gallery.items

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import app.gallery.bind.WelraTecRelay
import blur.controller.BlurControllerProvider
import cache.CacheKeys
import co.briroto.x.R
import app.gif.ContentTypeUtils
import app.menu.criteria.ExperimentTimings
import app.thumb.decorator.ThumbDecoratorProvider
import feed.featured.FeaturedListener
import feed.flags.ExperimentFlags
import welratec.PagerScrollNotifier
import handler.WeakHandler
import app.ui.host.ViewHost
import app.intent.UnitEventChannel
import gallery.item.GalleryAdapterItemsDelegate
import java.io.File
import java.util.concurrent.TimeUnit
import app.logging.SoftAssertions
import app.mediacache.CacheFile
import app.mediacache.MediaCacheManager
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import app.gallery.policy.VerticalFeedExperiments
import app.prefetch.NetworkQualityMonitor
import resources.ResourceProvider
import rx.DisposableUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.shorts.base.ShortsItemMarker
import io.reactivex.rxjava3.disposables.Disposable
import app.gallery.tags.HorizontalTagsPresenter
import app.gallery.tags.TagsInFeedPresenter
import app.ui.text.ColorUtils
import gallery.thumb.ThumbPresenter
import app.gallery.touch.FeedItemTouchPresenter
import app.gallery.touch.OnTapListener
import app.content.tracking.ContentAnalyticsTracker
import upgrade.state.LoadingWhileShownState
import upgrade.state.ShownState
import garlavel.gallery.viewtime.ContentViewTimeManager

public abstract class BaseGalleryVideoItem(
    galleryViewItemEventListener: WelraTecRelay,
    galleryFragment: NewGalleryFragment,
    view: View,
    galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    thumbViewController: ThumbPresenter,
    contentDownloadConnectionObservable: NetworkQualityMonitor,
    galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    mediaCacheManager: MediaCacheManager,
    pagerScrollNotifier: PagerScrollNotifier,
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
    private val userInteractionController: UnitEventChannel,
    shortsCriterion: ShortsCriterion,
    private val smoothScrollingCriterion: ExperimentFlags
) : ContentViewController<File?>(
    galleryViewItemEventListener,
    galleryFragment,
    view,
    galleryAnalyticsEventsManager,
    thumbViewController,
    contentDownloadConnectionObservable,
    galleryAdapterItemsDelegate,
    blurItemControllerFactory,
    thumbDecoratorFactory,
    pagerScrollNotifier,
    headerActionsPresenter,
    garlaVelItemBottomPanelPresenter,
    itemTouchPresenter,
    contentViewedTimeManager,
    featuredContentTimeController,
    horizontalFeedNewDesignCriterion,
    resourcesProvider,
    tagsInFeedPresenter,
    shortsCriterion
), OnTapListener {
    // Found by R.id.texture; the parent gets it as videoContentView and subclasses get it through
    // getPlayerView.
    private val playerView: PlayerView
    // Main-looper handler for the overlay task; detach drops every pending callback on it with
    // removeCallbacksAndMessages(null).
    private val handler: Handler
    // Calls stopPlaybackIfReady when run; this class never posts it, and subclasses reach it
    // through getDeferredPlayRunnable.
    private val deferredPlayRunnable: Runnable
    private var savedPosition = 0
    private val galleryFragment3: NewGalleryFragment
    private val mediaCacheManager: MediaCacheManager
    private val contentContainer: FrameLayout?
    private val videoIcon: ImageView?
    private val contentBackground: View?
    private val headerActionsPresenter: ViewHost
    private val horizontalFeedNewDesignCriterion: VerticalFeedExperiments
    private val exoPlayerCacheCriterion: ExperimentTimings
    // Created in onAttach only when isVerticalFeedWithSorting is on, so every use checks for null;
    // detach sets it back to null.
    private var overlayPresenter: HideElementsController? = null
    // Subscription for the background cache-file recreation in reloadContent; it is disposed
    // before a new one starts and in detach.
    private var loadDisposable: Disposable? = null
    // Set once onMediaCacheEntryReady has been called, so repeated loadMediaIfNeeded calls pass
    // the entry on only once; resetFlags and detach clear it.
    private var isMediaPrepared = false
    // True between resumePlayback and pauseAndHide (or setPlaybackActive(false)); it gates the
    // overlay task and picks the path in reloadContent and stopVideoOrPause.
    private var isPlaybackActive = false
    // Taken from isFaststartable in loadMediaIfNeeded or set by subclasses; together with
    // isPlaybackActive it decides whether the overlay task is scheduled.
    private var isAutoPlayAllowed = false
    private val visibilityRunnable: Runnable
    // Delay of the overlay task: 40 seconds, which scheduleHide converts to 40000 ms.
    private val delaySeconds: Long = 40

    init {
        this.galleryFragment3 = galleryFragment
        this.mediaCacheManager = mediaCacheManager
        this.headerActionsPresenter = headerActionsPresenter
        this.horizontalFeedNewDesignCriterion = horizontalFeedNewDesignCriterion
        this.exoPlayerCacheCriterion = exoPlayerCacheCriterion
        contentContainer = view.findViewById<FrameLayout?>(R.id.contentContainer)
        videoIcon = view.findViewById<ImageView?>(R.id.ivVideoIcon)
        contentBackground = view.findViewById<View?>(R.id.contentBackground)
        deferredPlayRunnable = Runnable { this.stopPlaybackTask() }
        handler = WeakHandler(Looper.getMainLooper())
        playerView = view.findViewById<PlayerView>(R.id.texture)
        visibilityRunnable = Runnable { this.showOverlayTask() }
    }

    private fun stopPlaybackTask() {
        stopPlaybackIfReady()
    }

    private fun showOverlayTask() {
        showOverlay()
    }

    private fun getFragmentView(): View? {
        return galleryFragment3.soundImage
    }

    // When the smooth-scrolling feature is enabled, the icon is left as it is. Otherwise it hides
    // while controls, progress or the not-loaded view are showing or the content is restricted,
    // and it shows in every other case.
    private fun updateIconVisibility() {
        if (!smoothScrollingCriterion.isFeatureEnabled()) {
            videoIcon?.visibility =
                if (isControlsVisible() || isProgressVisible() || isNotLoadedVisible() || this.isFunnyRestricted)
                    View.GONE else View.VISIBLE
        }
    }

    // Uses the content's bg_color; a color that parses to Color.TRANSPARENT (0), or no content at
    // all, falls back to surface_disabled. Does nothing when there is no contentBackground view.
    private fun updateBackground() {
        if (contentBackground != null) {
            val content = getContent()
            if (content != null) {
                val color = ColorUtils.parseColorOrZero(content.bg_color)
                if (color != Color.TRANSPARENT) {
                    contentBackground.setBackgroundColor(color)
                } else {
                    contentBackground.setBackgroundResource(R.color.surface_disabled)
                }
            } else {
                contentBackground.setBackgroundResource(R.color.surface_disabled)
            }
        }
    }

    private fun cancelHide() {
        handler.removeCallbacks(visibilityRunnable)
    }

    // Removes any pending overlay task before posting, so at most one is queued and the 40-second
    // delay restarts on each call.
    private fun scheduleHide() {
        cancelHide()
        handler.postDelayed(visibilityRunnable, TimeUnit.SECONDS.toMillis(delaySeconds))
    }

    // Looks up the cache entry by a key built from the content id and its loadUrl; null when there
    // is no content or no entry.
    private val mediaCacheEntry: CacheFile?
        get() {
            val garlaVelContent = getContent() ?: return null
            val url = garlaVelContent.loadUrl
            val cacheKey = CacheKeys.createKey(garlaVelContent.id, url)
            return mediaCacheManager.getEntry(cacheKey)
        }

    private val tagsPresenter: HorizontalTagsPresenter
        get() = galleryFragment3.horizontalTagsPresenter

    // Checks isPlaybackActive again when the delayed task fires, so a task left over from earlier
    // playback shows nothing after a pause.
    private fun showOverlay() {
        if (isPlaybackActive) {
            setControlsVisible(true)
        }
    }

    override fun onBlurChanged(blurApplied: Boolean) {
        super.onBlurChanged(blurApplied)
        if (!blurApplied) {
            loadMediaIfNeeded()
        }
    }

    override fun onThumbLoaded() {
    }

    // Retried from several callbacks until it succeeds. It skips restricted or already prepared
    // content, refreshes isAutoPlayAllowed, and hands the entry to the subclass only when its
    // final size is non-zero. A missing entry or one of size 0 leaves the flag false for the next
    // try.
    protected open fun loadMediaIfNeeded() {
        if (!isMediaPrepared && !isFunnyRestricted) {
            val garlaVelContent = getContent() ?: return
            isAutoPlayAllowed = ContentTypeUtils.isFaststartable(garlaVelContent)
            val entry = mediaCacheEntry
            if (entry != null && entry.getFinalSize() != 0L) {
                isMediaPrepared = true
                onMediaCacheEntryReady(entry)
            }
        }
    }

    // Clears only the prepared and active flags; isAutoPlayAllowed and savedPosition survive until
    // detach.
    protected open fun resetFlags() {
        isMediaPrepared = false
        isPlaybackActive = false
    }

    protected abstract fun onMediaCacheEntryReady(entry: CacheFile?)

    /** The video played to its end. */
    protected open fun onPlaybackEnded() {
    }

    protected fun attachVideoIfReady() {
        // Returns early if the item is already bound, cannot play, has no content shown or is not
        // the current page. Otherwise it binds the content to the shared session and then asks the
        // subclass to prepare its source.
        if (isBoundAttached() || !canStartPlayback() || !isContentShown() || !isCurrent()) {
            return
        }
        getPlayerSession().bindContent(getContent())
        prepareVideoSource()
    }

    protected abstract fun canStartPlayback(): Boolean

    protected abstract fun prepareVideoSource()

    protected abstract fun startPlayback()

    protected abstract fun stopPlayback()

    protected abstract fun releasePlayer()

    protected fun startPlaybackIfReady() {
        if (canStartPlayback()) {
            startPlayback()
        }
    }

    protected fun stopPlaybackIfReady() {
        if (canStartPlayback()) {
            stopPlayback()
        }
    }

    protected fun setPlaybackActive(active: kotlin.Boolean) {
        isPlaybackActive = active
    }

    protected fun stopVideoOrPause() {
        if (!isPlaybackActive) {
            updateContentState(false, 0L)
        } else {
            setContentState(LoadingWhileShownState)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the current page reattaches its video on resume; the overlay presenter detached in
        // onPause is attached again.
        if (isCurrent()) {
            attachVideoIfReady()
        }
        if (this.overlayPresenter != null) {
            this.overlayPresenter!!.attach()
        }
    }

    protected fun setAutoPlayAllowed(allowed: kotlin.Boolean) {
        isAutoPlayAllowed = allowed
    }

    protected fun setSavedPosition(position: Int) {
        this.savedPosition = position
    }

    protected fun releasePlayerIfReady() {
        if (canStartPlayback()) {
            releasePlayer()
        }
    }

    protected fun isPlaybackActive(): kotlin.Boolean {
        return isPlaybackActive
    }

    protected abstract fun isControlsVisible(): kotlin.Boolean

    protected override fun onStartLoading() {
        super.onStartLoading()
        loadMediaIfNeeded()
        updateBackground()
    }

    override fun onVisibilityChanged(visible: kotlin.Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            attachVideoIfReady()
            // The overlay task is scheduled only if playback was already active and autoplay is
            // allowed.
            if (isPlaybackActive && isAutoPlayAllowed) {
                scheduleHide()
            }
        } else {
            releasePlayerIfReady()
            cancelHide()
        }
    }

    override fun onFrozenChanged(frozen: kotlin.Boolean) {
        super.onFrozenChanged(frozen)
        if (frozen) {
            startPlaybackIfReady()
        } else if (isCurrent()) {
            attachVideoIfReady()
        }
    }

    override fun onAttach() {
        super.onAttach()
        // The view supplier dereferences the fragment's soundImage with !!, so that view must
        // exist whenever the presenter asks for it.
        if (horizontalFeedNewDesignCriterion.isVerticalFeedWithSorting) {
            overlayPresenter = HideElementsController(
                galleryFragment3.lifecycleScope,
                this.headerActionsPresenter,
                tagsPresenter,
                userInteractionController,
                getPlayerSession()
            ) { this.getFragmentView()!! }
        }
    }

    public override fun onPause() {
        super.onPause()
        // With the extended smooth-scrolling flag, the player is released on pause; otherwise the
        // subclass's startPlayback hook is called. Either way the progress bar is hidden and the
        // thumb is marked as needed.
        if (smoothScrollingCriterion.isExtendedEnabled()) {
            releasePlayerIfReady()
        } else {
            startPlaybackIfReady()
        }
        val progressBar = progressBar
        progressBar?.visibility = View.GONE
        thumbController.setThumbNeeded(true)

        // Detached but kept, so onResume can attach the same presenter again.
        if (overlayPresenter != null) overlayPresenter!!.detach()
    }

    // Tears down in order: overlay presenter, all handler callbacks, flags and position, then the
    // pending cache reload, and only then the parent's detach.
    override fun detach() {
        if (overlayPresenter != null) {
            overlayPresenter!!.detach()
            overlayPresenter = null
        }
        handler.removeCallbacksAndMessages(null)
        isPlaybackActive = false
        isAutoPlayAllowed = false
        isMediaPrepared = false
        savedPosition = 0
        DisposableUtil.dispose(loadDisposable)

        super.detach()
    }

    override fun setControlsVisible(isVisible: kotlin.Boolean) {
        super.setControlsVisible(isVisible)
        updateIconVisibility()
    }

    override val contentView: View?
        get() = contentContainer

    override val videoContentView: View?
        get() = playerView

    override fun onContentSizeKnown(
        sizeInBytes: Long
    ) {
        super.onContentSizeKnown(sizeInBytes)
        loadMediaIfNeeded()
    }

    override fun onResultReceived(file: File?) {
        // Reaching the load result with shown content that is still unprepared is reported through
        // SoftAssertions.fail, unless the exoPlayerCacheCriterion flag is on.
        if (!isMediaPrepared && !isFunnyRestricted && isContentShown()) {
            if (!exoPlayerCacheCriterion.isEnabled) {
                SoftAssertions.fail("video must be prepared before load is complete")
            }
        }
        if (!isContentShown()) {
            val progressBar = progressBar
            progressBar?.visibility = View.GONE
        }
        // Preparation is tried once more before the state switches to ShownState and the overlay
        // task is cancelled.
        loadMediaIfNeeded()
        setContentState(ShownState)
        cancelHide()
    }

    override fun onProgressVisibilityChanged(visibility: kotlin.Int) {
        super.onProgressVisibilityChanged(visibility)
        updateIconVisibility()
    }

    protected open fun onPlaybackProgress(
        position: kotlin.Long,
        isPlaying: kotlin.Boolean
    ) {
        updateIconVisibility()
    }

    override fun onVideoSizeChanged(videoWidth: kotlin.Int, videoHeight: kotlin.Int) {
        // Soft check only: each side must be at most 2048, so 1920x1080 passes and 4096x2160 fails
        // the assertion, yet both sizes still reach the parent.
        SoftAssertions.assertTrue(
            "Incorrect size of video content",
            videoWidth <= 2048 && videoHeight <= 2048
        )

        super.onVideoSizeChanged(videoWidth, videoHeight)
    }

    protected fun pauseAndHide() {
        setContentState(ShownState)
        cancelHide()
        if (isPlaybackActive) {
            setPlaybackActive(false)
        }
    }

    // Ignored when already active. Otherwise it shows the loading state, schedules the overlay
    // task only for the current page with autoplay allowed, and marks playback active.
    protected fun resumePlayback() {
        if (isPlaybackActive) {
            return
        }
        setContentState(LoadingWhileShownState)
        if (isCurrent() && isAutoPlayAllowed) {
            scheduleHide()
        }
        setPlaybackActive(true)
    }

    // False when there is no content; otherwise decided by ContentTypeUtils.isBlockedContent.
    protected val isFunnyRestricted: kotlin.Boolean
        get() {
            val garlaVelContent = getContent()
            return garlaVelContent != null && ContentTypeUtils.isBlockedContent(garlaVelContent)
        }

    override fun reloadContent() {
        // Read before resetFlags clears it, so an item that was playing stops and reloads at once,
        // without recreating the cache file.
        val wasPlaybackActive = isPlaybackActive
        resetFlags()
        if (wasPlaybackActive) {
            stopPlaybackIfReady()
            super.reloadContent()
            return
        }

        // Пересоздаём файл кэша в фоне, затем продолжаем на главном потоке
        val entry = mediaCacheEntry
        if (entry != null) {
            DisposableUtil.dispose(loadDisposable)

            // Both success and error stop playback and reload on the main thread, so a failed
            // recreation still reloads. Disposing the previous subscription first drops an earlier
            // request's callbacks.
            loadDisposable = entry.recreateFileAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stopPlaybackIfReady()
                    super.reloadContent()
                }, {
                    stopPlaybackIfReady()
                    super.reloadContent()
                })
            return
        }
        super.reloadContent()
    }

    protected fun getSavedPosition(): Int {
        return savedPosition
    }

    protected fun isMediaPrepared(): kotlin.Boolean {
        return isMediaPrepared
    }

    protected fun getDeferredPlayRunnable(): Runnable {
        return deferredPlayRunnable
    }

    protected fun getPlayerSession(): VideoTimeBarController {
        return galleryFragment3.timeBarController
    }

    protected fun getPlayerView(): PlayerView {
        return playerView
    }

    protected fun getOverlayPresenter(): HideElementsController? {
        return overlayPresenter
    }

    protected fun getHandler(): Handler {
        return handler
    }

    protected fun getExoPlayerCacheCriterion(): ExperimentTimings {
        return exoPlayerCacheCriterion
    }

    companion object
}
