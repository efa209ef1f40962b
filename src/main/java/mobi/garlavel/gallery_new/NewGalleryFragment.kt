package mobi.garlavel.gallery_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed3.ContentStateViewModel
import viewmodel.ViewModelHost
import app.feed3.FeedPager
import app.gallery.bind.ActionSheetFragmentFactory
import app.gallery.bind.GalleryPanelStateListener
import app.gallery.bind.GalleryPrefetcher
import app.gallery.bind.GallerySnackHelper
import app.gallery.bind.WelraTecRelay
import co.briroto.x.R
import javax.inject.Inject
import javax.inject.Provider
import mobi.garlavel.gallery.adapter.ReportItemType
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import co.`milavia`.bricks.nets.rest.RestTask
import co.`milavia`.bricks.tasks.TaskTarget
import ads.autoopen.FeedAdsCriterion
import app.ads.nativead2.BannerAdController
import ads.scroll.AdsScrollListener2
import apshow.ApShowManager
import app.solrifen.BanPopupController
import app.cache.dao.FrequencyStateDao
import contentcache.DefaultIFunnyCache
import contentcache.IFunnyCache
import app.comments.ui.CommentsLoadingNotifier
import app.content.actions2.ContentActionsViewModel
import app.content.tracking.GalleryContentViewedPositionController
import app.feed.HardcodeFeedState
import app.feed3.BannerAdProvider
import app.feed3.ShowSmilesByDefaultCriterion
import app.feed3.ViewHolderBinder
import app.gallery.HapticFeedbackPerformer
import app.gallery.RecyclerVisibleRange
import app.gallery.actions2.GalleryAction
import app.gallery.content.PlaybackTimeSettings
import app.gallery.items.GalleryVideoItemFactory
import app.gallery.items.VideoTimeBarController
import app.gallery.layouts.GalleryLayouts
import app.ui.host.ViewHost
import app.gallery.overlay.GalleryOverlayController
import app.gallery.player.SinglePlayerHolder
import app.gallery.policy.GalleryUnsmileVisibility
import app.gallery.policy.VerticalFeedExperiments
import gallery.state.GalleryStateRelay
import gallery.state.GalleryTitleProvider
import gallery.state2.GalleryTransitionHandler
import app.gallery.tags.HorizontalTagsPresenter
import app.gallery.tracking.ContentViewTracker
import app.gallery.tracking.FeedFeatureChecker
import app.icon.viewmodel.LastActionViewModel
import app.navigation3.AppFlowCoordinator
import app.prefetch.FeedPositionHolder
import app.premium.entry.PremiumEntryPoints
import app.shorts.ShortsVisibilityChecker
import app.shorts.base.ShortsItemBase
import app.viewlistener.ViewPositionListener
import audio.AudioController
import auth.AuthSessionManager
import bannermapping.BannerContentMappingProvider
import app.gallery.blockedusers.GalleryBlockedUserController
import chat.invite.InvitesPresenter
import co.telralio.toast.ToastShowController
import comments2.CommentsFragmentPresenter
import comments2.CommentsPage
import comments2.SummarySlidingPanelPresenter
import comments2.TopFragmentsController
import contentrestore.ContentRestoreChecker
import app.deviceid.KeyboardController
import app.gallery.experiment.ExperimentView
import feed.extraelements.FeedItemCallback
import feed.merge.GalleryController
import feed.merge.GalleryItemsHolder
import feed.merge.GalleryItemsStore
import feed.merge.ListMerger
import feed.merge.ListenerHolder
import frozen.FrozenController
import gallery.GalleryRestErrorPresenter
import gallery.contentids.ContentIdsListener
import gallery.upload.UploadCaptchaReceiver
import galleryadapter.GalleryAdapterSource
import galleryitems.PagerComponentsHolder
import welratec.PagerScrollNotifier
import welratec.GalleryPageChangeHandler
import interstitial.InterstitialInFeedController
import interstitialaction.InterstitialActionCriterion
import intro.IntroManager
import intro.IntroViewController
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig
import mobi.garlavel.gallery_new.OverlayController
import mobi.garlavel.social.share.ShareController
import nativeadshare.NativeAdSharePopupViewController
import offerfeed.OfferFeedManager
import status.PageTransformNotifier
import app.gallery.pagination.PaginationController
import app.player.position.PositionController
import promo2.ContentAdsCriterion
import rating.RatingHelper
import referrer.ReferrerStorage
import sharing2.SharePresenter
import shufflechannel.ShuffleChannelManager
import stateorm.StateOrmRepository
import ui.gallery.smile.GallerySmileAnimator
import ui.zoom.ZoomState
import touch.TouchListener
import gallery.GalleryUxStateController
import gallery.state2.GalleryViewHolderCreator
import ui.nativead.holder.AdViewHolderContainer
import ui.nativead.holder.BaseAdViewHolder
import ui.nativead.holder.VideoContentViewHolder

/**
 * Base of the gallery screens (featured, collective, subscriptions, a single post, tag, geo,
 * viewed …): it keeps the feed loaded so far in [contentStorage], asks the subclass's [FeedPager]
 * for the first page when it opens and for the next or previous page as the reader nears an end,
 * and pages through the posts one at a time. A subclass names its feed ([getFeedName],
 * [getFromParam]) and how a page is asked for ([createFeedPager]).
 */
abstract class NewGalleryFragment : NewToolbarFragment(), TaskTarget, ViewModelHost<ContentStateViewModel> {

    @Inject lateinit var contentViewTracker: ContentViewTracker
    @Inject lateinit var topSlidePanelPresenter: SummarySlidingPanelPresenter
    @Inject lateinit var feedFeatureChecker: FeedFeatureChecker
    @Inject lateinit var unreadCountersManager: GalleryAction
    @Inject lateinit var frequencyStateDao: FrequencyStateDao
    @Inject lateinit var verticalFeedCriterion: ShortsVisibilityChecker
    @Inject lateinit var frozenController: FrozenController
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var adsScrollListener: AdsScrollListener2<GalleryAdapterItem>
    @Inject lateinit var noHideBannerWithNativeAdCriterion: FeedAdsCriterion
    @Inject lateinit var galleryAdapterItemsDelegate: GalleryAdapterSource
    @Inject lateinit var positionItemViewController: ViewPositionListener
    @Inject lateinit var galleryBlockedUserController: GalleryBlockedUserController
    @Inject lateinit var playbackTimeSettings: PlaybackTimeSettings
    @Inject lateinit var galleryBottomPanelPresenter: ShortsItemBase
    @Inject lateinit var horizontalTagsPresenter: HorizontalTagsPresenter
    @Inject lateinit var galleryContentLoadDispatcher: GalleryPrefetcher
    @Inject lateinit var timeBarController: VideoTimeBarController
    @Inject lateinit var ratingHelper: RatingHelper
    @Inject internal lateinit var toastShowController: ToastShowController
    @Inject lateinit var galleryRestErrorPresenter: GalleryRestErrorPresenter
    @Inject lateinit var zoomState: ZoomState
    @Inject lateinit var viewHolderBinder: ViewHolderBinder
    @Inject lateinit var galleryLottieAnimationPresenter: GallerySmileAnimator
    @Inject lateinit var createViewModel: PositionController
    @Inject internal lateinit var galleryPaginationManager: PaginationController
    @Inject lateinit var galleryRecyclerViewHapticManager: HapticFeedbackPerformer
    @Inject lateinit var gallerySnackViewer: GallerySnackHelper
    @Inject lateinit var galleryStateSaveIdProvider: GalleryTitleProvider
    @Inject lateinit var galleryTutorialOverlayController: GalleryOverlayController
    @Inject lateinit var galleryUIStateProvider: GalleryStateRelay
    @Inject lateinit var galleryUXStateSlidingPanelHelperProvider: Provider<GalleryTransitionHandler>
    @Inject lateinit var galleryViewItemEventListener: WelraTecRelay
    @Inject lateinit var galleryVisibleItemsRangeProvider: RecyclerVisibleRange
    @Inject lateinit var inAppInviteNotificationsController: InvitesPresenter
    @Inject lateinit var interstitialActionCriterion: InterstitialActionCriterion
    @Inject lateinit var interstitialInFeedShowManager: InterstitialInFeedController
    @Inject lateinit var adsDisableManager: ContentAdsCriterion
    @Inject lateinit var introManager: IntroManager
    @Inject lateinit var appsFlyerConversionAttrsRepository: ReferrerStorage
    @Inject lateinit var introViewController: IntroViewController
    @Inject lateinit var audioController: AudioController
    @Inject lateinit var itemsData: GalleryItemsStore
    @Inject lateinit var bannerAdController: BannerAdController
    @Inject lateinit var itemsProvider: GalleryItemsHolder
    @Inject lateinit var contentSharePopupViewController: SharePresenter
    @Inject lateinit var keyboardController: KeyboardController
    @Inject lateinit var fragmentFactory: ActionSheetFragmentFactory
    @Inject lateinit var lastActionViewModel: LastActionViewModel
    @Inject lateinit var galleryUXStateController: GalleryUxStateController
    @Inject lateinit var menuCacheRepository: FeedPositionHolder
    @Inject lateinit var hardcodeFeedController: HardcodeFeedState
    @Inject lateinit var nativeAdSharePopupViewController: NativeAdSharePopupViewController
    @Inject lateinit var horizontalFeedNewDesignCriterion: VerticalFeedExperiments
    @Inject lateinit var offerFeedManager: OfferFeedManager
    @Inject lateinit var apShowManager: ApShowManager
    @Inject lateinit var overlayController: OverlayController
    @Inject lateinit var authSessionManager: AuthSessionManager
    @Inject lateinit var pageTransformNotifier: PageTransformNotifier
    @Inject lateinit var banPopupController: BanPopupController
    @Inject lateinit var showSmilesByDefaultCriterion: ShowSmilesByDefaultCriterion
    @Inject lateinit var bannerAdProvider: BannerAdProvider
    @Inject lateinit var pagerComponentsHolder: PagerComponentsHolder
    @Inject lateinit var bannerContentMappingProvider: BannerContentMappingProvider
    @Inject lateinit var pagerScrollNotifier: PagerScrollNotifier
    @Inject lateinit var uploadCaptchaReceiver: UploadCaptchaReceiver
    @Inject lateinit var paywall4MainPremiumEntrypointController: PremiumEntryPoints
    @Inject lateinit var commentsEventsManager: CommentsLoadingNotifier
    @Inject lateinit var experimentView: ExperimentView
    @Inject lateinit var commentsFragmentPresenter: CommentsFragmentPresenter
    @Inject lateinit var prefetchConfig: PrefetchConfig
    @Inject lateinit var garlaVelAppFeatureConfig: SwipeFeatureConfig

    /** The gallery's own touch listener, which the gallery module hands to the gallery's parts. */
    val touchListener: TouchListener = object : TouchListener {}

    @Inject lateinit var commentsSlidePanelPresenter: CommentsPage
    @Inject lateinit var appFlowCoordinator: AppFlowCoordinator
    @Inject lateinit var contentData: GalleryController
    @Inject lateinit var shareController: ShareController
    @Inject lateinit var contentFilter: ListMerger<GarlaVel>
    @Inject lateinit var contentActionsViewModel: ContentActionsViewModel
    @Inject lateinit var contentIdsManager: ContentIdsListener
    @Inject lateinit var shortsCriterion: ShortsCriterion
    @Inject lateinit var contentProvider: ListenerHolder
    @Inject lateinit var galleryUnsmileVisibility: GalleryUnsmileVisibility
    @Inject lateinit var contentRestoreChecker: ContentRestoreChecker
    @Inject lateinit var shuffleChannelManager: ShuffleChannelManager
    @Inject lateinit var contentViewedPositionController: GalleryContentViewedPositionController
    @Inject lateinit var singlePlayerHolder: SinglePlayerHolder
    @Inject lateinit var extendedSlidingPanelListener: GalleryPanelStateListener
    @Inject lateinit var stateOrmRepository: StateOrmRepository
    @Inject lateinit var feedItemCallback: FeedItemCallback
    @Inject lateinit var topFragmentsController: TopFragmentsController
    @Inject lateinit var youtubeVideoItemFactory: GalleryVideoItemFactory
    @Inject lateinit var galleryLayouts: GalleryLayouts
    @Inject lateinit var headerPresenters: Provider<ViewHost>

    /** The posts loaded so far, with the cursors of the pages before and after them. */
    val contentStorage = GarlaVelFeed()

    /** The gallery's own sound toggle, which video items use when the feed has no per-item one. */
    val soundImage: ImageView?
        get() = view?.findViewById(R.id.sound)

    /** The pager of the open view, null while the fragment has none. */
    var pagerHolder: GalleryPagerHolder? = null
        private set

    /**
     * Gives the native ad controllers the ad pair holder of their item view in the pager's list,
     * so they bind ads into the slots the holder already holds (DI hands it out).
     */
    val headerPresenter: GalleryViewHolderCreator = object : GalleryViewHolderCreator {
        override fun createViewHolder(view: View): AdViewHolderContainer =
            pagerHolder!!.recyclerView.getChildViewHolder(view) as AdViewHolderContainer
    }

    /** The line over the gallery that tells what is being prepared (e.g. "uploading"). */
    var overlaySubtitle: TextView? = null
        private set

    /** Whether swiping near an end of the loaded posts asks for another page. */
    val paginationManager = FeedPagination()

    private val feedPager: FeedPager<*, NewGalleryFragment> by lazy { createFeedPager() }
    private val galleryAdapter = GalleryPagerAdapter { id -> getContentById(id) }

    /** Keeps the gallery's item list in step with the pages, so a page's touch finds its post by the page's item id. */
    private val pagesObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = itemsData.setItems(ArrayList<GalleryAdapterItem?>(galleryAdapter.items))
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
    }
    private val itemCache: IFunnyCache by lazy { createItemAdapter() }

    /** Each settled page becomes the gallery's central one, and the prefetcher's window moves to it. */
    private val pageChangeHandler by lazy { GalleryPageChangeHandler(galleryContentLoadDispatcher, contentData) }
    private var progressView: View? = null
    private var emptyView: TextView? = null
    private var controlsEnabled = true
    private var contentStateRestored = false

    /** The feed's analytics category, e.g. "coll" or "subs". */
    abstract fun getFeedName(): String

    /** Where the feed's content events come from, e.g. "coll" or "tag:cats". */
    abstract fun getFromParam(): String

    /** The value inside the feed (a tag, a channel or user id), null for a feed without one. */
    open fun getFromParamUnknown(): String? = null

    /** Whether this feed is blocked: it then pages only from the cursor it saved itself. */
    open fun isFeedBlocked(): Boolean = false

    /** Whether this feed pages from the offer feed's saved cursor (a feed opened by an offer); a plain feed does not. */
    open fun isSearchAllowed(): Boolean = false

    /** The cache of this feed's posts that [contentData] reads; called once. */
    open fun createItemAdapter(): IFunnyCache = DefaultIFunnyCache()

    /** The pager that asks the backend for this feed's pages; called once. */
    abstract fun createFeedPager(): FeedPager<*, NewGalleryFragment>

    /** The toolbar of this gallery; subclasses add to their parent's builder. */
    open fun createToolbarBuilder(): ToolbarConfig.ToolbarBuilder = super.buildToolbarConfig()

    final override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder = createToolbarBuilder()

    override fun getToolbar(): Toolbar? = view?.findViewById(R.id.toolbar)

    /** Whether the progress is shown while the view opens: while the feed is being asked for. */
    open fun isLoadingNeeded(): Boolean = isTaskRunning(TASK_REQUEST_FEED)

    /** Whether a request under [tag] is in flight for this screen. */
    open fun containsTag(tag: String): Boolean = RestTask.isRunning(this, tag)

    final override fun isTaskRunning(tag: String): Boolean = containsTag(tag)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The action sheet (a child) is made by the gallery's factory, which hands it its dependencies.
        childFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.new_gallery_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressView = view.findViewById(R.id.progress)
        emptyView = view.findViewById(R.id.gallery_empty_text)
        overlaySubtitle = view.findViewById(R.id.overlay_subtitle)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        pagerHolder = GalleryPagerHolder(recyclerView, isVerticalFeed()) { old, new -> onPageChanged(old, new) }
            .also { it.setSwipeEnabled(controlsEnabled) }
        galleryAdapter.youtubeHolderFactory = { parent ->
            val itemView = layoutInflater.inflate(galleryLayouts.youtubeVideoLayout, parent, false)
            BaseAdViewHolder(youtubeVideoItemFactory.create(itemView), itemView)
        }
        galleryAdapter.imageHolderFactory = { parent ->
            val itemView = layoutInflater.inflate(galleryLayouts.posterLayout, parent, false)
            BaseAdViewHolder(youtubeVideoItemFactory.imageItems.create(itemView), itemView)
        }
        galleryAdapter.textHolderFactory = { parent ->
            val itemView = layoutInflater.inflate(galleryLayouts.textLayout, parent, false)
            BaseAdViewHolder(youtubeVideoItemFactory.textItems.create(itemView)!!, itemView)
        }
        galleryAdapter.gifHolderFactory = { parent ->
            val itemView = layoutInflater.inflate(galleryLayouts.gifLayout, parent, false)
            BaseAdViewHolder(youtubeVideoItemFactory.gifItems.create(itemView), itemView)
        }
        // A video clip's item plays in the gallery's one player, which the holder makes here.
        singlePlayerHolder.register()
        galleryAdapter.videoClipHolderFactory = { parent ->
            val itemView = layoutInflater.inflate(galleryLayouts.videoPlayerLayout, parent, false)
            VideoContentViewHolder(youtubeVideoItemFactory.videoItems.create(itemView), itemView)
        }
        galleryAdapter.headerFactory = { headerPresenters.get() }
        itemsProvider.setItemsData(itemsData)
        galleryAdapter.registerAdapterDataObserver(pagesObserver)
        recyclerView.adapter = galleryAdapter
        // The feed's native ads: the placer hears the pages and, once the pager settles, puts its ads below the reader.
        adsScrollListener.onFragmentAttached(this)
        galleryAdapter.setPlacer(adsScrollListener)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                adsScrollListener.onAdsScrollStateChanged(recyclerView, recyclerView.layoutManager as LinearLayoutManager, galleryAdapter, newState)
            }
        })
        contentData.setCache(itemCache)
        // A page's item draws what its post's primary state gets: the prefetcher fetches the posts around the page shown.
        galleryContentLoadDispatcher.attach(this)
        contentSharePopupViewController.onAttach()
        // The post's bottom panel acts on the gallery's current item, which each settled page sets.
        galleryBottomPanelPresenter.attach(view.findViewById(R.id.bottomPanelLayout), Bundle.EMPTY)
        super.onViewCreated(view, savedInstanceState)
        contentStateRestored = !contentStorage.isEmpty
        if (contentStorage.isEmpty) {
            loadFeed(DIRECTION_RELOAD)
        } else {
            itemCache.put(contentStorage.items)
            galleryAdapter.setContent(contentStorage.items)
            pagerHolder?.recyclerView?.post { pagerHolder?.settle() }
            if (isLoadingNeeded()) showLoading()
        }
    }

    override fun onDestroyView() {
        galleryBottomPanelPresenter.detach()
        galleryContentLoadDispatcher.detach()
        singlePlayerHolder.release()
        galleryAdapter.unregisterAdapterDataObserver(pagesObserver)
        itemsProvider.clearItemsData(itemsData)
        contentSharePopupViewController.detach()
        adsScrollListener.detach()
        pagerHolder?.detach()
        pagerHolder = null
        progressView = null
        emptyView = null
        overlaySubtitle = null
        super.onDestroyView()
    }

    /** Asks for a page: 0 the first one again, 1 the next, -1 the previous. */
    fun loadFeed(direction: Int) {
        feedPager.load(direction)
    }

    fun showLoading() {
        emptyView?.visibility = View.GONE
        progressView?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progressView?.visibility = View.GONE
    }

    /**
     * A page arrived: posts already shown are dropped from it, the rest joins the feed (a reload
     * replaces it), then [onFeedUpdateFiltered] runs.
     */
    open fun onFeedUpdate(direction: Int, update: GarlaVelFeed) {
        if (direction != DIRECTION_RELOAD) {
            val known = contentStorage.items.mapTo(HashSet()) { it.id }
            update.content.items = update.content.items.filter { known.add(it.id) }
        }
        applyFeedUpdate(direction, update)
        onFeedUpdateFiltered(direction, update)
    }

    /** Puts the page into the feed and the pager; an empty feed after it calls [onEmptyList]. */
    open fun applyFeedUpdate(direction: Int, update: GarlaVelFeed) {
        itemCache.put(update.content.items)
        when (direction) {
            DIRECTION_NEXT -> {
                contentStorage.updateNext(update)
                galleryAdapter.addContent(update.content.items, atStart = false)
            }
            DIRECTION_PREV -> {
                contentStorage.updatePrev(update)
                galleryAdapter.addContent(update.content.items, atStart = true)
            }
            else -> {
                contentStorage.update(update)
                galleryAdapter.setContent(contentStorage.items)
                pagerHolder?.recyclerView?.post { pagerHolder?.settle() }
            }
        }
        if (contentStorage.isEmpty) {
            onEmptyList()
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    /** Runs after each page was applied. */
    open fun onFeedUpdateFiltered(direction: Int, update: GarlaVelFeed) {
    }

    /** The feed came back empty. */
    open fun onEmptyList() {
        noAnyItemDescription(R.string.feed_empty, ReportItemType.EMPTY)
    }

    /** Shows [text] in place of the posts, e.g. why the feed is empty. */
    fun noAnyItemDescription(@StringRes text: Int, type: ReportItemType) {
        hideProgress()
        emptyView?.let {
            it.setText(text)
            it.tag = type
            it.visibility = View.VISIBLE
        }
    }

    /** A request failed and the screen wants to handle it itself; true when it did. */
    open fun onBackPressedInternal(): Boolean = false

    /**
     * No connection: an empty gallery says so in place of its posts (true); a gallery with posts
     * leaves the message to the callback (false).
     */
    open fun onNoInternetError(): Boolean {
        if (!contentStorage.isEmpty) return false
        noAnyItemDescription(R.string.feed_no_internet, ReportItemType.NO_INTERNET)
        return true
    }

    /**
     * The pager settled on [position]: listeners hear it, and near the end of what was loaded the
     * next page is asked for (near the start, the previous one).
     */
    open fun onPageChanged(oldPosition: Int, position: Int) {
        if (oldPosition != position) {
            pageChangeHandler.onPositionChanged(oldPosition, position)
            // The page left is hidden and the settled one shown (a video item asks its player to play once shown, a GIF
            // item starts and stops its GIF).
            pageHolder(oldPosition)?.takeIf { it.isActive() }?.setActive(false)
            pageHolder(position)?.setActive(true)
            contentData.setContainer(getCurrentContent(), getAdapterItem(position))
            onItemMoved(oldPosition, position)
            pagerScrollNotifier.notifyPageChanged(oldPosition, position)
        }
        val paging = contentStorage.paging
        if (!paginationManager.canLoad()) return
        if (position >= galleryAdapter.count - PRELOAD_DISTANCE && paging.hasNext()) {
            loadFeed(DIRECTION_NEXT)
        } else if (position in 0 until PRELOAD_DISTANCE && paging.hasPrev()) {
            loadFeed(DIRECTION_PREV)
        }
    }

    /** The attached item page at [position], null while it is off the window or not an item's. */
    private fun pageHolder(position: Int): BaseAdViewHolder? =
        (pagerHolder?.recyclerView?.findViewHolderForAdapterPosition(position) as? BaseAdViewHolder)?.takeIf { it.isAttached() }

    /** The reader moved from one post to another. */
    open fun onItemMoved(oldPosition: Int, position: Int) {
    }

    /** Lets the reader swipe and act on posts, or holds the gallery still. */
    open fun setControlsEnabled(enabled: Boolean) {
        controlsEnabled = enabled
        pagerHolder?.setSwipeEnabled(enabled)
    }

    /** Whether the posts page vertically (shorts) instead of sideways. */
    open fun isVerticalFeed(): Boolean = false

    fun getGalleryAdapter(): GalleryPagerAdapter? = galleryAdapter

    fun getAdapterItem(position: Int): GalleryAdapterItem? = galleryAdapter.getItem(position)

    fun getPositionHandler(): ViewPositionListener? = positionItemViewController

    /** Whether the open view took its posts from before it was made (kept across a view recreation). */
    fun isContentStateRestored(): Boolean = contentStateRestored

    /** How far the system's bottom bar overlaps the pager, in pixels; pages keep that room free. */
    val panelHeightOffset: Float
        get() = view?.let { ViewCompat.getRootWindowInsets(it) }
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom?.toFloat() ?: 0f

    fun getContentById(id: String): GarlaVel? = contentStorage.items.firstOrNull { it.id == id }

    /** The post on the page the reader is on, null before the first page settled. */
    fun getCurrentContent(): GarlaVel? =
        pagerHolder?.currentPosition?.let { getAdapterItem(it) }
            ?.let { it as? gallery.item.GalleryContentItem }
            ?.contentId?.let { getContentById(it) }

    /**
     * What a menu gallery's saved state is keyed by (GalleryTitleProvider): its arguments carry no
     * id, so the id of the view it sits in, the same each time the menu opens the tab there.
     */
    fun galleryParams(): GalleryParams = GalleryParams(id)

    /** See [galleryParams]. */
    class GalleryParams(private val id: Int) {
        fun id(): Int = id
    }

    /** The view model that keeps each post's download and playback state for this gallery. */
    override fun createViewModel(): ContentStateViewModel =
        ViewModelProvider(this)[ContentStateViewModel::class.java]

    /**
     * Lets a feed that pages by its own cursor stop the swipe paging, or mark that the page it
     * asked for is still on its way.
     */
    class FeedPagination {
        private var enabled = true
        private var loading = false

        fun setPaginationEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun setLoading(loading: Boolean) {
            this.loading = loading
        }

        fun canLoad(): Boolean = enabled && !loading
    }

    companion object {
        const val TASK_REQUEST_FEED = "TASK_REQUEST_FEED"
        const val DIRECTION_PREV = -1
        const val DIRECTION_RELOAD = 0
        const val DIRECTION_NEXT = 1

        /** How many pages before an end of the loaded posts the next page is asked for. */
        const val PRELOAD_DISTANCE = 3
    }
}
