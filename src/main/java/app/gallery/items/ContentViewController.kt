/*
 * Drives one gallery page item. On attach it binds the content's thumb, header, tags and texts,
 * and observes a download LiveData whose statuses become ScreenState values. Each ScreenState is
 * rendered by a ContentStatePresenter together with the thumb's ThumbnailState. Pager scroll
 * callbacks, progress visibility and content visibility feed analytics through a set of keys, so a
 * view, progress or error event is not sent again while its key stays in the set. Sizing goes
 * through resizeContent, or, when the vertical feed experiments are active, through a
 * global-layout listener that fits content and texts into the page. detach undoes what onAttach
 * registered, and reloadContent repeats the binding for a retry.
 */
package app.gallery.items

import gallery.item.GalleryAdapterItemsDelegate
import app.content.tracking.ContentAnalyticsTracker
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.collection.ArraySet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.logging.SoftAssertions
import blur.controller.BlurController
import blur.controller.BlurControllerProvider
import app.shorts.base.ShortsItemMarker
import app.io.decoder.CacheLoader
import app.io.decoder.CacheOptions
import clicks.OnSingleClickListener
import co.briroto.x.R
import block.BlockSource
import upgrade.state.ProgressController
import upgrade.state.ErrorState
import upgrade.state.ErrorWhileShowingState
import upgrade.state.LoadingState
import upgrade.state.ScreenState
import upgrade.state.ShownState
import upgrade.state.UndefinedState
import app.gif.ContentTypeUtils
import app.gallery.policy.VerticalFeedExperiments
import app.prefetch.DownloadResource
import app.prefetch.DownloadStatus
import app.prefetch.NetworkQualityMonitor
import errors.ErrorMessages
import app.gallery.bind.WelraTecRelay
import feed.featured.FeaturedListener
import app.feed3.PageChangeCallback
import app.ui.host.ViewHost
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import app.util2.lazyNone
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.Size
import mobi.garlavel.view.progress.DelayedProgressBar
import welratec.PagerScrollNotifier
import resources.ResourceProvider
import net.ErrorResult
import rx.DisposableUtil
import processing.ProcessResult
import status.ActivityState
import app.gallery.tags.TagsInFeedPresenter
import gallery.thumb.ThumbPresenter
import app.thumb.decorator.ThumbDecoratorProvider
import thumbnail2.ThumbnailState
import thumbnail2.ThumbnailStatus
import upgrade.state.LoadingWhileShownState
import app.errorreport.ErrorTracker
import app.gallery.touch.FeedItemTouchPresenter
import garlavel.gallery.viewtime.ContentViewTimeManager
import effects.BlurEffect
import views.ViewUtils
import kotlin.math.max
import kotlin.math.min

/**
 * T is the result type handed to onResultReceived when a PROCESS_SUCCESS status carries data that
 * is not a ProcessResult; the ContentStatePresenter below is built with this instance.
 */
abstract class ContentViewController<T>(
    galleryViewItemEventListener: WelraTecRelay,
    private val galleryFragment: NewGalleryFragment,
    view: View,
    private val galleryAnalyticsEventsManager: ContentAnalyticsTracker,
    protected val thumbController: ThumbPresenter,
    private val contentDownloadConnectionObservable: NetworkQualityMonitor,
    private val galleryAdapterItemsDelegate: GalleryAdapterItemsDelegate,
    private val blurItemControllerFactory: BlurControllerProvider,
    private val thumbDecoratorFactory: ThumbDecoratorProvider,
    private val galleryPagerScrollNotifier: PagerScrollNotifier,
    private val itemContentHeaderPresenter: ViewHost,
    private val garlaVelItemBottomPanelPresenter: ShortsItemMarker,
    private val itemTouchPresenter: FeedItemTouchPresenter,
    private val contentViewedTimeManager: ContentViewTimeManager,
    private val featuredContentTimeController: FeaturedListener,
    private val horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
    private val resourcesProvider: ResourceProvider,
    private val tagsInFeedPresenter: TagsInFeedPresenter,
    private val shortsCriterion: ShortsCriterion
) : AbstractGalleryViewHolder(galleryViewItemEventListener, view, galleryFragment), ProgressController {

    /**
     * Set to "network" by trackErrorShown when still null, saved and restored under the
     * "retryType" key, and cleared when the not-loaded stub hides or on detach.
     */
    protected var retryType: String? = null

    // Whether the content currently overlays the header
    private var contentOverlaid = false

    /**
     * Holds the fade-in started by animateContentAppearance so setContentVisibility and detach can
     * cancel it before the view is reused.
     */
    private var contentAnimator: ViewPropertyAnimator? = null

    /**
     * Obtained per content id in bindNewContent and observed with observeForever, which has no
     * lifecycle owner, so detach and reloadContent must remove the observer themselves.
     */
    private var downloadLiveData: LiveData<DownloadResource<*>?>? = null

    // First child of the nested scroll view
    private var contentContainer: View? = null

    /**
     * Created in bindThumb only for previewable content; it stays null otherwise, which is why
     * every attach and detach call on it is null-safe.
     */
    private var blurController: BlurController? = null

    /**
     * Lets loadTrackback skip a new request while the previous one is still active.
     */
    private var trackbackDisposable: Disposable? = null

    /**
     * True only between onPageSelected and onPageUnselected; trackContentViewed sends nothing
     * while it is false.
     */
    private var pageSelected = false

    /**
     * Both heights are read from resources on first use and reused by every later layout pass.
     */
    private val headerHeight: Int by lazyNone { resourcesProvider.getDimensionPixelSize2(R.dimen.gallery_header_height) }
    private val bottomPanelHeight: Int by lazyNone { resourcesProvider.getDimensionPixelSize2(R.dimen.gallery_bottom_panel_height) }
    /**
     * Created lazily, on the first state update; every render of contentState and thumbState goes
     * through it.
     */
    private val stateRenderer by lazy { ContentStatePresenter(this, 1500L) }
    /**
     * The listener objects are kept as fields because removeObserver and removeListener need the
     * same instance that was added.
     */
    private val resourceObserver = ContentResourceObserver()
    private val thumbListener = GalleryEventListener()
    private val scrollStateListener = ScrollStateListener()
    private val progressVisibilityListener = ProgressVisibilityListener()

    // Analytics events already sent for the current content
    private val trackedEvents: MutableSet<String> = ArraySet()

    /**
     * A single instance, so the listener added in onAttach is the one removed in detach; each
     * global layout reruns updateContentSize.
     */
    private val layoutListener by lazyNone { ViewTreeObserver.OnGlobalLayoutListener { updateContentSize() } }

    // The screen depends on two states:
    // the state of the original content and the state of the animated thumb
    private var contentState: ScreenState = UndefinedState

    /**
     * Mirrors contentState for onPageSelected, where it is mapped to a flow of "is shown" for the
     * view-time manager.
     */
    private val contentStateMutableFlow = MutableStateFlow(contentState)

    private var notLoadedStub: View? = view.findViewById(R.id.gallery_not_loaded_stub)
    private var nestedScrollView: NestedScrollView? = view.findViewById(R.id.nestedScrollView)
    private var titleView: TextView? = view.findViewById(R.id.title)
    private var descriptionView: TextView? = view.findViewById(R.id.description)
    private var tagsRecyclerView: RecyclerView? = view.findViewById(R.id.rvTags)
    private var topGradient: View? = view.findViewById(R.id.gradientTop)
    /**
     * Subclasses may read the bar, but only this class replaces it.
     */
    protected var progressBar: DelayedProgressBar? = view.findViewById(R.id.progressView)
        private set

    /**
     * Starts from the presenter's current state and is replaced on each thumb state callback, so a
     * render always pairs the latest thumb state with contentState.
     */
    private var thumbState: ThumbnailState = thumbController.state

    private val contentStateFlow: StateFlow<ScreenState>
        get() = contentStateMutableFlow

    /**
     * Sizing, the overlay margin and the touch presenter all work on this view; onAttach requires
     * it to be non-null.
     */
    protected abstract val contentView: View?

    protected abstract val videoContentView: View?

    protected val contentSize: Size
        get() = ContentTypeUtils.getContentSize(getContent()!!)

    /**
     * Routes the bar's visibility changes to the overridable onProgressVisibilityChanged.
     */
    private inner class ProgressVisibilityListener : DelayedProgressBar.VisibilityCallback {
        override fun onVisibilityChanged(visibility: Int) {
            onProgressVisibilityChanged(visibility)
        }
    }

    private inner class ScrollStateListener : PageChangeCallback {

        /**
         * Acts only when this item is current and the pager has become INACTIVE. It records the
         * connection state together with whether content is shown, then tracks one event by
         * priority: error stub, then shown content, then progress. For example, with both the stub
         * and the progress bar visible, only the error is tracked.
         */
        override fun onScrollStateChanged(scrollState: ActivityState, startPosition: Int, position: Int) {
            if (isCurrent() && scrollState == ActivityState.INACTIVE) {
                contentDownloadConnectionObservable.recordConnectionState(isContentShown())
                when {
                    isNotLoadedVisible() -> {
                        trackErrorShown()
                    }
                    isContentShown() -> {
                        trackContentViewed()
                    }
                    isProgressVisible() -> {
                        trackProgressShown()
                    }
                }
            }
        }

        /**
         * Tracks a content view while scrolling, once the content is shown and the page is
         * selected; trackedEvents keeps repeated scroll callbacks down to one event.
         */
        override fun onScrolled(startPosition: Int, currentPosition: Int, dx: Int, dy: Int) {
            if (isCurrent() && isContentShown() && isPageSelected()) {
                trackContentViewed()
            }
        }
    }

    private inner class GalleryEventListener : ThumbPresenter.ThumbListener {
        override fun onError(error: ErrorResult<*>) {
            showErrorToast(error)
        }

        /**
         * The new thumb state is rendered first, so onThumbLoaded runs after the SHOWN state is
         * already applied.
         */
        override fun onStateChanged(state: ThumbnailState) {
            applyThumbState(state)
            if (state.status === ThumbnailStatus.SHOWN) {
                onThumbLoaded()
            }
        }
    }

    private inner class ContentResourceObserver : Observer<DownloadResource<*>?> {

        override fun onChanged(value: DownloadResource<*>?) {
            // Null values are ignored, and so are events that arrive while no content is set.
            val resource = value ?: return
            if (getContent() != null) {
                when (resource.status) {
                    // Both statuses map to the single LoadingState object; setContentState ignores
                    // the same instance, so repeated LOADING emissions do not re-render.
                    DownloadStatus.SOURCE_KNOWN, DownloadStatus.LOADING ->
                        onLoadingStarted()
                    DownloadStatus.SIZE_KNOWN -> {
                        // SIZE_KNOWN data is expected to be a Long; the non-null assertion throws
                        // if it is missing.
                        val contentSize = resource.data as Long?
                        onContentSizeKnown(contentSize!!)
                    }
                    // ProcessResult data is passed on as null, and any other data is cast to T
                    // without a check.
                    DownloadStatus.PROCESS_SUCCESS -> {
                        val data = resource.data
                        @Suppress("UNCHECKED_CAST")
                        onResultReceived((if (data is ProcessResult) null else data) as T?)
                    }
                    // If the state is already an ErrorState, its code and text are sent again;
                    // because a new ErrorState instance is created, the screen re-renders.
                    DownloadStatus.ERROR -> {
                        val state = contentState
                        if (state !is ErrorState) {
                            val errorResult = DownloadResource.getError(resource)
                            if (errorResult != null) {
                                showErrorToast(errorResult)
                                var errorCode: String? = null
                                // The text falls back to the throwable's localized message. The
                                // code is kept only when positive, so code 404 becomes "404" and
                                // code 0 becomes null.
                                var errorText: String? = errorResult.message
                                if (errorText == null && errorResult.throwable != null) {
                                    errorText = errorResult.throwable!!.localizedMessage
                                }

                                if (errorResult.code > 0) errorCode = errorResult.code.toString()
                                onContentError(errorCode, errorText)
                            } else {
                                // Without an ErrorResult no toast is shown, and only the
                                // resource's error message is passed on.
                                onContentError(null, resource.error?.localizedMessage)
                            }
                        } else {
                            onContentError(state.code, state.text)
                        }
                    }
                    // A cancelled download ends as an error with no code and the text "cancel".
                    DownloadStatus.CANCEL ->
                        onContentError(null, "cancel")
                    else -> { }
                }
            }
        }
    }

    /**
     * Views are only made visible here, and texts from blocked users are never shown; hiding is
     * left to clearTexts during detach.
     */
    private fun bindTextContent(content: GarlaVel) {
        titleView?.let {
            val title = content.title
            if (!title.isNullOrEmpty() && !content.isContentFromBlockedUser()) {
                it.text = content.title
                it.visibility = View.VISIBLE
            }
        }
        descriptionView?.let {
            val description = content.description
            if (!description.isNullOrEmpty() && !content.isContentFromBlockedUser()) {
                it.text = content.description
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Taps on the title or description act as taps on the item, and long presses as item long
     * presses; the long-click handlers return true to consume the event.
     */
    private fun bindTextClickListeners() {
        titleView?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                itemTouchPresenter.onItemTouched()
            }
        })
        titleView?.setOnLongClickListener {
            itemTouchPresenter.onItemLongPress()
            true
        }
        descriptionView?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                itemTouchPresenter.onItemTouched()
            }
        })
        descriptionView?.setOnLongClickListener {
            itemTouchPresenter.onItemLongPress()
            true
        }
    }

    /**
     * Stores the state first, so later renders triggered by content changes reuse it.
     */
    private fun applyThumbState(state: ThumbnailState) {
        thumbState = state
        applyContentState(contentState, state)
    }

    private fun beforeThumbBind(content: GarlaVel) {
    }

    /**
     * Toasts only for the current item and only when ErrorMessages maps the error to a resource
     * other than 0, so off-screen pages stay silent.
     */
    private fun showErrorToast(error: ErrorResult<*>) {
        val messageRes = ErrorMessages.getMessageRes(error)
        if (messageRes != 0 && isCurrent()) {
            ErrorTracker.getDataLogger().showToast(galleryFragment.requireActivity(), messageRes, 0)
        }
    }

    /**
     * The progress and error keys are cleared first, so those events can be sent again if the
     * content later falls back to them. A key is added only when the tracker reports success, so a
     * refused event is retried on the next call. The position check is a soft assertion and does
     * not stop tracking.
     */
    private fun trackContentViewed() {
        trackedEvents.remove("content_progress_event_key")
        trackedEvents.remove("Error Viewed")
        if (!pageSelected) return

        val content = getContent()
        if (content == null || trackedEvents.contains("Content Viewed")) return

        val adapterPosition = galleryAdapterItemsDelegate.getAdapterPosition(view)
        SoftAssertions.assertFalse("wrong adapter position", adapterPosition == -1)
        if (galleryAnalyticsEventsManager.trackContentViewed(content, adapterPosition)) {
            trackedEvents.add("Content Viewed")
        }
    }

    /**
     * Clears the error key but keeps the content-viewed key, so progress shown after a view does
     * not resend the view.
     */
    private fun trackProgressShown() {
        trackedEvents.remove("Error Viewed")
        val content = getContent()
        if (content != null && !trackedEvents.contains("content_progress_event_key")) {
            if (galleryAnalyticsEventsManager.trackProgressBar(content)) {
                trackedEvents.add("content_progress_event_key")
            }
        }
    }

    /**
     * Defaults retryType to "network". The code and text come from either error state and are null
     * in any other state.
     */
    private fun trackErrorShown() {
        trackedEvents.remove("content_progress_event_key")
        val content = getContent()
        if (content != null && !trackedEvents.contains("Error Viewed")) {
            if (retryType == null) {
                retryType = "network"
            }
            val state = contentState
            val errorCode: String?
            val errorText: String?
            if (state is ErrorState) {
                errorCode = state.code
                errorText = state.text
            } else if (state is ErrorWhileShowingState) {
                errorCode = state.code
                errorText = state.text
            } else {
                errorCode = null
                errorText = null
            }
            if (galleryAnalyticsEventsManager.trackRetry(content, retryType, errorCode, errorText)) {
                trackedEvents.add("Error Viewed")
            }
        }
    }

    /**
     * Returns early for an empty URL or an active request. Otherwise it loads the URL through
     * CacheLoader on the io scheduler with no cache options, and errors are swallowed by
     * onErrorComplete. The doFinally step disposes the stored handle, so isActive reports false
     * and a later call can load again.
     */
    private fun loadTrackback() {
        val trackbackUrl = getTrackbackUrl()
        if (TextUtils.isEmpty(trackbackUrl) || DisposableUtil.isActive(trackbackDisposable)) {
            return
        }
        trackbackDisposable = Completable.fromAction {
            CacheLoader.load(trackbackUrl, CacheOptions.NONE)
        }.onErrorComplete()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                DisposableUtil.safeDispose(trackbackDisposable)
            }.subscribe()
    }

    /**
     * Every render passes both states together, whichever of them changed.
     */
    private fun applyContentState(contentState: ScreenState, thumbState: ThumbnailState) {
        stateRenderer.update(contentState, thumbState)
    }

    // Without overlay the content is placed below the header
    private fun setOverlayMode(overlay: Boolean) {
        // goneTopMargin only takes effect while the view's top constraint target is GONE;
        // reassigning layoutParams requests a new layout.
        val contentView = contentView ?: return
        val layoutParams = contentView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.goneTopMargin = if (overlay) 0 else headerHeight
        topGradient?.visibility = if (!overlay) View.GONE else View.VISIBLE
        contentView.layoutParams = layoutParams
    }

    /**
     * Non-previewable content gets no thumb binding, no blur controller and no thumb listener.
     */
    private fun bindThumb(content: GarlaVel) {
        beforeThumbBind(content)
        if (ContentTypeUtils.isPreviewable(content)) {
            // Content from a blocked user gets the FROM_BLOCKED_USER reason for both blur and
            // thumb decoration, then onBlurChanged(true), which does nothing in this class.
            val blurReason = if (ContentTypeUtils.isBlockedContent(content)) {
                BlockSource.FROM_BLOCKED_USER
            } else {
                BlockSource.NONE
            }
            blurController = blurItemControllerFactory.getController(blurReason)
            thumbController.bind(view, content, thumbDecoratorFactory.getDecorator(blurReason))
            thumbController.addListener(thumbListener)
            if (blurReason == BlockSource.FROM_BLOCKED_USER) {
                onBlurChanged(true)
            }
        }
    }

    private fun updateContentSize() {
        // The new design sizes itself from measured views instead of the content's size.
        if (horizontalFeedNewDesignCriterion.isExperimentsActive) {
            updateNewDesignContentSize()
            return
        }
        val size = contentSize
        // A zero side becomes -2, the WRAP_CONTENT value; for example, a 0x720 size calls
        // resizeContent(-2, 720).
        val width = if (size.w == 0) -2 else size.w
        val height = if (size.h != 0) size.h else -2
        resizeContent(width, height)
    }

    /**
     * Restores the texts to empty and GONE, so a recycled view does not keep the previous
     * content's title or description.
     */
    private fun clearTexts() {
        titleView?.let {
            it.text = ""
            it.visibility = View.GONE
        }
        descriptionView?.let {
            it.text = ""
            it.visibility = View.GONE
            it.requestLayout()
        }
    }

    // Fits the content, title, tags and description into the visible page and centers them vertically
    private fun updateNewDesignContentSize() {
        // Needs an attached item, a content view, a RecyclerView parent and content, otherwise it
        // does nothing. The scroll view's first child must be a ConstraintLayout.
        if (!isAttached()) return
        val contentView = contentView ?: return
        val recyclerView = view.parent as? RecyclerView ?: return
        val content = getContent() ?: return
        val contentLayout = nestedScrollView?.getChildAt(0) as ConstraintLayout
        val isOverlayEnabled = horizontalFeedNewDesignCriterion.isVerticalFeedWithSettings
        val size = contentSize
        // The fragment's panel offset shrinks the page height only in the vertical feed.
        val bottomInset = if (horizontalFeedNewDesignCriterion.isVerticalFeedEnabled) {
            galleryFragment.panelHeightOffset.toInt()
        } else {
            0
        }
        val bottomPanelHeight = bottomPanelHeight
        val headerHeight = headerHeight
        var containerHeight = recyclerView.measuredHeight - bottomInset
        // Scales the content to the list width; for example, 1080x1920 content in a 720-wide list
        // gives a height of 1280.
        var contentHeight = (size.h * (recyclerView.measuredWidth.toFloat() / size.w)).toInt()
        var contentWidth = recyclerView.measuredWidth
        // Video without overlay is fitted between the header and the bottom panel. For example,
        // 1000 available and 1280 scaled content gives a width of 1080*1000/1920 = 562 and a
        // height of 1000.
        if (!isOverlayEnabled && content.isVideoContent) {
            val availableHeight = recyclerView.measuredHeight - headerHeight - bottomPanelHeight
            if (contentHeight > availableHeight) {
                contentWidth = (size.w * (availableHeight.toFloat() / size.h)).toInt()
                contentHeight = availableHeight
            }
        }
        // Texts count only when not blank, using heights measured in the last pass, which is why
        // this runs again on each global layout.
        val titleHeight = if (!titleView?.text.isNullOrBlank()) titleView?.measuredHeight ?: 0 else 0
        val tagsCount = tagsRecyclerView?.adapter?.itemCount ?: 0
        val tagsHeight = if (tagsCount > 0) tagsRecyclerView?.measuredHeight ?: 0 else 0
        val descriptionHeight =
            if (!descriptionView?.text.isNullOrBlank()) descriptionView?.measuredHeight ?: 0 else 0

        val paddingTop: Int
        val isOverlay: Boolean
        // Non-video or text content never overlays the header. For example, a container of 1600
        // with a panel of 100 leaves 1500 available; a total of 1100 gives a padding of 200 and a
        // container of 1300. Too tall with a bottom inset, the container grows to the total plus
        // the inset; too tall otherwise, it grows to the total plus the panel.
        if (!content.isVideoContent || content.isTextContent) {
            val totalHeight = titleHeight + contentHeight + tagsHeight + descriptionHeight + headerHeight
            val availableHeight = containerHeight - bottomPanelHeight
            if (totalHeight > availableHeight && bottomInset > 0) {
                containerHeight = totalHeight + bottomInset
                paddingTop = 0
            } else if (totalHeight <= availableHeight) {
                paddingTop = ((availableHeight - totalHeight).toFloat() / 2).toInt()
                containerHeight = totalHeight + paddingTop
            } else {
                containerHeight = totalHeight + bottomPanelHeight
                paddingTop = 0
            }
            isOverlay = false
        } else if (!isOverlayEnabled) {
            paddingTop = ((containerHeight - bottomPanelHeight - contentHeight - headerHeight).toFloat() / 2).toInt()
            containerHeight = headerHeight + contentHeight + paddingTop
            isOverlay = false
        } else {
            // Video that does not fit below the header overlays it, centred in the available
            // height when the content alone fits. For example, 1500 available, a header of 150 and
            // content of 1400 give a padding of 50, a container of 1450 and overlay on.
            val totalHeight = contentHeight + headerHeight
            val availableHeight = containerHeight - bottomPanelHeight
            if (totalHeight > availableHeight) {
                if (contentHeight <= availableHeight) {
                    paddingTop = ((availableHeight - contentHeight).toFloat() / 2).toInt()
                    containerHeight = contentHeight + paddingTop
                } else {
                    paddingTop = 0
                }
                isOverlay = true
            } else {
                paddingTop = ((availableHeight - contentHeight - headerHeight).toFloat() / 2).toInt()
                containerHeight = totalHeight + paddingTop
                isOverlay = false
            }
        }
        // Setting layout params requests another layout, which fires the listener again. These
        // equality checks stop that loop once the values settle. Equal min and max heights pin the
        // container, and the content view is capped at the container height.
        if (contentLayout.maxHeight != containerHeight) {
            contentLayout.maxHeight = containerHeight
            contentLayout.minHeight = containerHeight
            contentLayout.setPadding(0, paddingTop, 0, 0)
            if (contentView.width != contentWidth || contentView.height != min(containerHeight, contentHeight)) {
                val layoutParams = contentView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = contentWidth
                layoutParams.height = min(containerHeight, contentHeight)
                layoutParams.matchConstraintMaxHeight = min(containerHeight, contentHeight)
                contentView.layoutParams = layoutParams
            }
        }
        // contentOverlaid starts false, so a first pass without overlay changes nothing.
        if (contentOverlaid != isOverlay) {
            contentOverlaid = isOverlay
            setOverlayMode(isOverlay)
        }
    }

    private fun getTrackbackUrl(): String? {
        val content = getContent()
        // With no content the assertion only logs, and the null URL makes loadTrackback return
        // early.
        SoftAssertions.assertNotNull("content null while getting trackback", content)
        return content?.trackbackUrl
    }

    /**
     * The order matters: the hook runs, then the thumb is bound, and only then is the LiveData
     * observed. observeForever delivers an already set value at once, so onChanged may run inside
     * this call.
     */
    private fun bindNewContent(content: GarlaVel) {
        onStartLoading()
        bindThumb(content)
        val viewModel = galleryFragment.createViewModel()
        downloadLiveData = viewModel.getPrimaryState(content.id)
        galleryPagerScrollNotifier.addListener(scrollStateListener)
        downloadLiveData!!.observeForever(resourceObserver)
    }

    /**
     * LoadingWhileShownState does not count as shown here.
     */
    protected fun isContentShown(): Boolean {
        return contentState is ShownState
    }

    protected open fun resizeContent(contentWidth: Int, contentHeight: Int) {
        // With shorts enabled the arguments are ignored. Shorts items fill the parent (-1), and
        // other items take the full list width and a scaled height capped at the list height; for
        // example, a 720x1280 list with 1080x1920 content gives a height of 1280.
        if (shortsCriterion.isEnabled) {
            if (!isAttached()) return
            val contentView = contentView ?: return
            if (this is ShortsContentViewController) {
                val params = contentView.layoutParams as ConstraintLayout.LayoutParams
                params.width = -1
                params.height = -1
                contentView.layoutParams = params
                return
            }
            val recyclerView = view.parent as? RecyclerView ?: return
            val size = contentSize
            val measuredHeight = recyclerView.measuredHeight
            val scaledHeight = (size.h * (recyclerView.measuredWidth.toFloat() / size.w)).toInt()
            val measuredWidth = recyclerView.measuredWidth
            if (contentView.width != measuredWidth || contentView.height != min(measuredHeight, scaledHeight)) {
                val layoutParams = contentView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = measuredWidth
                layoutParams.height = min(measuredHeight, scaledHeight)
                layoutParams.matchConstraintMaxHeight = min(measuredHeight, scaledHeight)
                contentView.layoutParams = layoutParams
            }
        } else {
            val contentView = contentView ?: return
            val layoutParams = contentView.layoutParams
            // ConstraintLayout params get only a ratio, with each side at least 1; for example,
            // (-2, 720) becomes "1:720".
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.dimensionRatio = String.format("%s:%s", max(1, contentWidth), max(1, contentHeight))
                return
            }
            layoutParams.width = contentWidth
            layoutParams.height = contentHeight
            val videoContentView = videoContentView
            if (videoContentView != null) {
                val displayLayoutParams = videoContentView.layoutParams
                displayLayoutParams.width = contentWidth
                displayLayoutParams.height = contentHeight
            }
        }
    }

    /**
     * After reloading, the gallery is told to select this item's adapter position.
     */
    protected open fun onNotLoadedClick() {
        reloadContent()
        val adapterPosition = galleryAdapterItemsDelegate.getAdapterPosition(view)
        gallery.onPositionSelected(adapterPosition)
    }

    /**
     * Uses identity, so the shared LoadingState is not rendered twice, while each new ErrorState
     * is.
     */
    protected fun setContentState(state: ScreenState) {
        if (contentState === state) {
            return
        }
        contentState = state
        contentStateMutableFlow.value = state
        applyContentState(contentState, thumbState)
    }

    override fun onPageSelected() {
        super.onPageSelected()
        pageSelected = true
        // The view-time manager receives a flow that is true while the content is in ShownState.
        contentViewedTimeManager.onContentSelected(getContent(), contentStateFlow.map { it is ShownState })
        featuredContentTimeController.onContentChanged(getContent())
        nestedScrollView?.scrollTo(0, 0)
    }

    /**
     * Only unblurring re-renders; subclasses handle blurring.
     */
    protected open fun onBlurChanged(isBlurred: Boolean) {
        if (!isBlurred) {
            applyContentState(contentState, thumbState)
        }
    }

    /**
     * The animator is stored so it can be cancelled before the next visibility change or on
     * detach.
     */
    protected open fun animateContentAppearance() {
        val videoContentView = videoContentView
        if (videoContentView != null) {
            contentAnimator = BlurEffect.fadeIn(videoContentView, 100)
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        // Keeps the current retryType when the bundle has no saved value.
        if (savedInstanceState != null && savedInstanceState.containsKey("retryType")) {
            retryType = savedInstanceState.getString("retryType")
        }
    }

    override fun onAttach() {
        val scrollView: NestedScrollView? = this.nestedScrollView
        // Captured before super.onAttach, for the layout listener registered below.
        contentContainer = if (scrollView != null) scrollView.getChildAt(0) else null
        super.onAttach()
        val content: GarlaVel? = getContent()
        // Without content, nothing is bound and only a soft failure is logged.
        if (content == null) {
            val logMessage = String.format(
                "some content in gallery is null, view mContentState restored %s, onAttach",
                galleryFragment.isContentStateRestored()
            )
            SoftAssertions.fail(logMessage)
            return
        }
        itemContentHeaderPresenter.attach(
            view,
            bundleOf("mobi.garlavel.gallery_new.items.controllers.header.NewHeaderActionsPresenter.CONTENT_KEY" to content)
        )
        tagsInFeedPresenter.attach(view, bundleOf("ContentKey" to content))

        // Text content is bound before the download starts, so the texts exist for the first
        // layout pass.
        if (content.isTextContent) {
            bindTextContent(content)
            bindTextClickListeners()
        }

        bindNewContent(content)
        // The content view must exist here; the touch presenter gets the saved state or an empty
        // bundle.
        itemTouchPresenter.attach(contentView!!, savedState ?: Bundle.EMPTY)

        // With experiments active, sizing follows every global layout; otherwise it runs once now.
        if (horizontalFeedNewDesignCriterion.isExperimentsActive) {
            contentContainer?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        } else {
            updateContentSize()
        }

        // Attached after bindNewContent, because bindThumb creates the controller.
        blurController?.attach(view)
        progressBar?.setVisibilityCallback(progressVisibilityListener)

        garlaVelItemBottomPanelPresenter.attach(view, savedState ?: Bundle.EMPTY)
    }

    override fun detach() {
        // Removal of the layout listener is posted to the container's message queue rather than
        // done immediately.
        if (horizontalFeedNewDesignCriterion.isExperimentsActive) {
            contentContainer?.let { container ->
                container.post {
                    container.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                }
            }
        }
        itemTouchPresenter.detach()
        garlaVelItemBottomPanelPresenter.detach()

        progressBar?.setVisibilityCallback(null)
        blurController?.detach()
        blurController = null

        thumbController.removeListener(thumbListener)
        thumbController.unbind()

        itemContentHeaderPresenter.detach()
        tagsInFeedPresenter.detach()
        BlurEffect.cancelAnimator(contentAnimator)
        clearTexts()
        galleryPagerScrollNotifier.removeListener(scrollStateListener)
        downloadLiveData?.removeObserver(resourceObserver)

        // Reset directly, without a render, so the next binding's LoadingState is treated as a
        // change.
        contentState = UndefinedState

        downloadLiveData = null
        contentAnimator = null
        retryType = null
        // Clearing the keys lets the next content send its own view, progress and error events.
        trackedEvents.clear()
        DisposableUtil.safeDispose(trackbackDisposable)
        trackbackDisposable = null
        featuredContentTimeController.onReset()
        super.detach()
        contentContainer = null
        nestedScrollView?.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
    }

    /**
     * A non-current item never shows progress at once; postponeShow defers it until
     * onVisibilityChanged calls showIfPostponed. Hiding always applies, after the delay if one is
     * given.
     */
    override fun setProgressVisibility(isVisible: Boolean, delayMillis: Long) {
        if (delayMillis != 0L) {
            if (isVisible) {
                if (isCurrent()) {
                    progressBar?.setVisibilityWithDelay(View.VISIBLE, delayMillis)
                } else {
                    progressBar?.postponeShow()
                }
            } else {
                progressBar?.setVisibilityWithDelay(View.GONE, delayMillis)
            }
        } else if (isVisible) {
            if (isCurrent()) {
                progressBar?.setVisibility(View.VISIBLE)
            } else {
                progressBar?.postponeShow()
            }
        } else {
            progressBar?.setVisibility(View.GONE)
        }
    }

    override fun onSaveState(outState: Bundle?) {
        super.onSaveState(outState)
        // Saved only when set, so a restore without the key keeps the current value.
        retryType?.let { outState?.putString("retryType", it) }
    }

    override fun onPageUnselected() {
        super.onPageUnselected()
        featuredContentTimeController.onReset()
        pageSelected = false
        // The header presenter is recycled once the page is no longer selected.
        itemContentHeaderPresenter.onRecycle()
        contentViewedTimeManager.onContentDeselected(getContent())
    }

    override fun setContentVisibility(isVisible: Boolean) {
        // Any running fade is cancelled and the video view's effect is reset before the visibility
        // changes, so fades never stack.
        BlurEffect.cancelAnimator(contentAnimator)
        contentAnimator = null
        videoContentView?.let { BlurEffect.reset(it) }
        ViewUtils.setVisible(isVisible, videoContentView)
        if (isVisible) {
            animateContentAppearance()
            // A trackback request and a content-view event are sent only for the current item.
            if (isCurrent()) {
                loadTrackback()
                trackContentViewed()
            }
        }
    }

    override fun setButtonVisibility(isVisible: Boolean) {
        // Does nothing when the layout has no stub. Showing the stub adds a retry click, hides
        // progress at once and tracks the error for the current item; hiding it removes the click
        // and clears retryType.
        notLoadedStub?.let {
            if (isVisible) {
                it.setOnClickListener { onNotLoadedClick() }
                notLoadedStub?.visibility = View.VISIBLE
                progressBar?.setVisibility(View.GONE)
                if (isCurrent()) {
                    trackErrorShown()
                }
            } else {
                it.visibility = View.GONE
                notLoadedStub?.setOnClickListener(null)
                retryType = null
            }
        }
    }

    /**
     * Gates the trackback request in onVisibilityChanged.
     */
    protected abstract val isPlayerEnabled: Boolean

    /** The gallery screen resumed while this item is attached. */
    open fun onResume() {
    }

    /** The gallery screen paused while this item is attached. */
    open fun onPause() {
    }

    /** The gallery was frozen (something opened over it) or let go again. */
    open fun onFrozenChanged(frozen: Boolean) {
    }

    /** The item's playback controls were shown or hidden. */
    open fun setControlsVisible(isVisible: Boolean) {
    }

    /** The video told its own size; the content view is sized to it. */
    open fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        resizeContent(videoWidth, videoHeight)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // On becoming visible, a postponed progress bar is shown; a trackback request is sent only
        // when no error stub is up and the player is enabled.
        if (getContent() != null && visible) {
            progressBar?.showIfPostponed()
            if (!isNotLoadedVisible() && isPlayerEnabled) {
                loadTrackback()
            }
        }
    }

    protected fun isProgressVisible(): Boolean {
        return ViewUtils.isVisible(progressBar)
    }

    protected fun isNotLoadedVisible(): Boolean {
        return ViewUtils.isVisible(notLoadedStub)
    }

    protected fun isPageSelected(): Boolean {
        return pageSelected
    }

    /**
     * Receives the Long carried by a SIZE_KNOWN status.
     */
    protected open fun onContentSizeKnown(size: Long) {
    }

    /** The thumbnail is on screen, so an item waiting for it may go on loading its media. */
    protected open fun onThumbLoaded() {
    }

    /**
     * Asks for the same content again after it failed: the stale download state is dropped and
     * the content is bound anew, so its loading starts over.
     */
    protected open fun reloadContent() {
        val content = getContent() ?: return
        // Undoes the registrations made by bindNewContent and bindThumb before binding again.
        downloadLiveData?.removeObserver(resourceObserver)
        galleryPagerScrollNotifier.removeListener(scrollStateListener)
        thumbController.removeListener(thumbListener)
        thumbController.unbind()
        blurController?.detach()
        galleryFragment.createViewModel().removeContent(content.id)
        // UndefinedState differs from LoadingState, so the next loading status renders again.
        contentState = UndefinedState
        bindNewContent(content)
        // Reattached after bindNewContent, because bindThumb may have replaced the controller.
        blurController?.attach(view)
    }

    /**
     * Brings shown content in line with its playback: playing from the very start counts as
     * loading over the shown frame, anything else as shown. Content not shown yet is left alone.
     */
    protected fun updateContentState(isPlaying: Boolean, position: Long) {
        if (contentState !is ShownState && contentState !is LoadingWhileShownState) return
        // For example, playing at position 0 gives LoadingWhileShownState, and playing at 500
        // gives ShownState.
        setContentState(if (isPlaying && position == 0L) LoadingWhileShownState else ShownState)
    }

    protected open fun onStartLoading() {
    }

    protected open fun onContentError(errorCode: String?, errorText: String?) {
        // Each error creates a new ErrorState, so setContentState always renders it.
        setContentState(ErrorState(errorCode, errorText))
    }

    protected open fun onResultReceived(result: T?) {
    }

    protected open fun onLoadingStarted() {
        setContentState(LoadingState)
    }

    // Progress is tracked only when the pager is not scrolling
    protected open fun onProgressVisibilityChanged(visibility: Int) {
        // Progress is tracked only for the current item and only while the bar is VISIBLE.
        val isScrollIdle = galleryPagerScrollNotifier.isScrollIdle()
        if (isCurrent() && visibility == View.VISIBLE && isScrollIdle) {
            trackProgressShown()
        }
    }

    companion object
}
