package mobi.garlavel.gallery_new

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.feed3.FeedPager
import app.feed3.GalleryViewProvider
import app.gallery.bind.FeaturedFeedCallback
import app.gallery.feed3.GalleryFeedLoader
import app.gallery.unreadprogress.UnreadProgressView
import app.pushpermission.PositionListener
import app.review.ReviewHost
import comments.input.GalleryCommentsLauncher
import gallery.dialogs.GalleryDialogsController
import gallery.tabs.ToolbarController
import javax.inject.Inject
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader
import mobi.garlavel.main.toolbar.ToolbarConfig
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.meta.FeaturedRequestMetaProvider
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import unread.counter.UnreadCounterView
import lifecycle.Detachable

/**
 * The featured feed, the app's first screen: its pages carry the request meta of
 * [FeaturedRequestMetaProvider], posts pinned to fixed places are mixed in by
 * [customContentLoader], and a post named by a notification or link is opened once its page is in.
 */
open class NewFeaturedFragment : NewMenuGalleryFragment() {

    @Inject lateinit var commentShowController: GalleryCommentsLauncher
    @Inject lateinit var customContentLoader: FixedPositionContentLoader
    @Inject lateinit var featuredCollectiveTabsToolbarController: ToolbarController
    @Inject lateinit var featuredRequestMetaProvider: FeaturedRequestMetaProvider
    @Inject lateinit var galleryDialogsController: GalleryDialogsController
    @Inject lateinit var contentPresenter: GalleryViewProvider
    @Inject lateinit var inAppReviewController: ReviewHost
    @Inject lateinit var garraRiaSystemDialogController: PositionListener
    @Inject lateinit var unreadCounterViewController: UnreadCounterView
    @Inject lateinit var unreadProgressBarViewController: UnreadProgressView
    @Inject lateinit var unreadsTapticController: Detachable

    /** Set when the menu keeps the featured counters itself. */
    @JvmField
    var skipCounterInit: Boolean = false

    private val featuredFeedPager: FeedPager<*, NewGalleryFragment> = object : GalleryFeedLoader(this) {
        override fun requestPage(
            prev: String?,
            next: String?,
            limit: Int,
            handler: GarlaVelRestCallback<GarlaVelFeed, NewGalleryFragment>,
        ) {
            GarlaVelRestRequest.Feeds.getFeatured(
                this@NewFeaturedFragment,
                TASK_REQUEST_FEED,
                limit,
                prev,
                next,
                // The post named by a notification comes first, on the first page only.
                if (prev == null && next == null) pendingContentId else null,
                featuredRequestMetaProvider.getMeta(),
                FeaturedFeedCallback(handler),
            )
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val attachDialogs = Runnable { galleryDialogsController.onAttach() }

    /** The post a notification or link asked to open, until its page is in. */
    private var pendingContentId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pendingContentId = arguments?.getString(ARG_INITIAL_CONTENT_ID)
        arguments?.remove(ARG_INITIAL_CONTENT_ID)
        // The feed's dialogs (the offer on start, the renew dialog …), once a fragment: the chain
        // ends for good on detach. It opens its screens through the activity's navigator, which
        // cannot run inside the transaction that adds this fragment, so it starts once that is done.
        mainHandler.post(attachDialogs)
    }

    override fun onDestroy() {
        mainHandler.removeCallbacks(attachDialogs)
        galleryDialogsController.detach()
        super.onDestroy()
    }

    override fun getFeedName(): String = FEATURED_FEED_NAME

    override fun getFromParam(): String = FEATURED_FEED_NAME

    override fun createFeedPager(): FeedPager<*, NewGalleryFragment> = featuredFeedPager

    override fun getDefaultToolbarDecoration(): ToolbarConfig.ToolbarBuilder =
        super.getDefaultToolbarDecoration()
            .addToolbarController(unreadCounterViewController)
            .setTabsController(featuredCollectiveTabsToolbarController)

    override fun initCounter() {
        if (!skipCounterInit) {
            super.initCounter()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unreadProgressBarViewController.attach(view)
    }

    override fun onDestroyView() {
        unreadProgressBarViewController.detach()
        unreadsTapticController.detach()
        super.onDestroyView()
    }

    override fun onPageChanged(oldPosition: Int, position: Int) {
        super.onPageChanged(oldPosition, position)
        garraRiaSystemDialogController.onPositionChanged(position)
    }

    /**
     * After a page came in: the post a notification asked for is shown if the page holds it; the
     * request is dropped either way, so a later reload starts from the top.
     */
    fun processPendingIntentInfo() {
        val contentId = pendingContentId ?: return
        pendingContentId = null
        val position = getGalleryAdapter()?.items?.indexOfFirst {
            (it as? gallery.item.GalleryContentItem)?.contentId == contentId
        } ?: -1
        if (position > 0) {
            pagerHolder?.scrollToPosition(position, 0)
        }
    }

    companion object {
        const val FEATURED_FEED_NAME = "feat"
        const val ARG_INITIAL_CONTENT_ID = "mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID"
    }
}
