/*
 * Builds the view items of the gallery pager's pages. There is one GalleryVideoItemView per call
 * to create, and the four factory objects build the image, text, GIF and video clip items. Every
 * factory here draws on one set of parts made when the factory is constructed: the touch manager,
 * the zoom dispatcher, the view time manager and the media source provider. Each item made from
 * them therefore reports to the same instances. All other presenters are built anew on each create
 * call, or are asked of their Provider. Each create call reads the fragment's activity, so pages
 * may only be made while the gallery fragment is attached.
 */
package app.gallery.items

import ads.state.AdStateProvider
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.content.tracking.ContentAnalyticsTracker
import app.feed.HardcodeFeedState
import app.feed3.TrackingValueProvider
import app.gallery.HapticFeedbackPerformer
import app.download.ExoPlayerCache
import app.experiments2.ExperimentSettings
import app.gallery.actions.GalleryActionHandler
import app.gallery.bind.GallerySnackHelper
import app.gallery.bind.WelraTecRelay
import app.gallery.content.VideoItemPresenter
import app.gallery.policy.GalleryUnsmileCriterion
import app.gallery.player.VideoPresenter
import app.gallery.policy.VerticalFeedExperiments
import app.gallery.poster.PosterPresenterProvider
import app.gallery.shorts.ShortsImageBinder
import app.gallery.tags.TagsInFeedPresenter
import app.gallery.touch.FeedItemTouchPresenter
import app.gallery.touch.GalleryTouchManager
import app.gallery.touch.ZoomEventsDispatcher
import app.intent.UnitEventChannel
import app.intent.VisibilityRelay
import app.loading.LoadingViewPresenter
import app.mediacache.MediaCacheManager
import app.menu.criteria.ExperimentTimings
import app.menu.criteria.SafeModeContentCriterion
import app.navigation4.TagNavigator
import app.player.MediaSourceProvider
import app.prefetch.NetworkQualityMonitor
import app.shorts.base.ShortsItemMarker
import app.shorts.player.ShortsPlayerViewHolder
import app.thumb.decorator.BlockedContentThumbDecorator
import app.thumb.decorator.FakeContentThumbDecorator
import app.thumb.decorator.ThumbDecoratorProvider
import app.ui.host.ViewHost
import blocked.BlockedContentManager
import blur.controller.BlurControllerProvider
import blur.controller.EmptyBlurController
import comments2.SummarySlidingPanelPresenter
import feed.featured.FeaturedListener
import feed.flags.ExperimentFlags
import feed.merge.GalleryController
import gallery.GalleryUxStateController
import gallery.item.GalleryAdapterItemsDelegate
import gallery.thumb.ThumbPresenter
import garlavel.gallery.viewtime.ContentViewTimeManager
import javax.inject.Inject
import javax.inject.Provider
import menu.MenuActionsDirector
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.fixedPositionContent.FixedPositionContentLoader
import nativeadshare.NativeAdSharePopupViewController
import player.tracking.PlaybackTracker
import profiletags.ProfileContentTagsRepository
import resources.ResourceProvider
import sharing2.SharePresenter
import ui.zoom.ZoomState
import welratec.PagerScrollNotifier

/**
 * Makes a gallery's video item for each page view, through [imageItems] its image item, through
 * [textItems] its text item, through [gifItems] its GIF item and through [videoItems] its video clip item: the
 * gallery's own parts are shared, and each item gets its own thumb, touch, tags and header
 * presenters, as they attach to one page at a time.
 */
class GalleryVideoItemFactory @Inject constructor(
    private val galleryFragment: NewGalleryFragment,
    private val galleryViewItemEventListener: WelraTecRelay,
    private val analytics: ContentAnalyticsTracker,
    private val connectionMonitor: NetworkQualityMonitor,
    private val adapterItemsDelegate: GalleryAdapterItemsDelegate,
    private val gallerySnackViewer: GallerySnackHelper,
    private val pagerScrollNotifier: PagerScrollNotifier,
    private val bottomPanelPresenter: Provider<ShortsItemMarker>,
    private val featuredContentTimeController: FeaturedListener,
    private val horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
    private val resourcesProvider: ResourceProvider,
    private val shortsCriterion: ShortsCriterion,
    private val thumbController: BlockedContentManager,
    galleryUXStateController: GalleryUxStateController,
    topSlidePanelPresenter: SummarySlidingPanelPresenter,
    galleryUnsmileCriterion: GalleryUnsmileCriterion,
    bottomPanelActions: GalleryActionHandler,
    private val contentData: GalleryController,
    nativeAdSharePopupViewController: NativeAdSharePopupViewController,
    contentSharePopupViewController: SharePresenter,
    hapticManager: HapticFeedbackPerformer,
    private val zoomState: ZoomState,
    private val dispatchers: AdStateProvider,
    menuActionsDirector: MenuActionsDirector,
    trackingValueProvider: TrackingValueProvider,
    fixedPositionContentLoader: FixedPositionContentLoader,
    private val tagNavigator: TagNavigator,
    private val tagsCriterion: SafeModeContentCriterion,
    private val profileTagsRepository: ProfileContentTagsRepository,
    private val hardcodeFeedController: HardcodeFeedState,
    private val headerPresenters: Provider<ViewHost>,
    private val mediaCacheManager: MediaCacheManager,
    exoPlayerCache: ExoPlayerCache,
    private val playbackTrackers: Provider<PlaybackTracker>,
    private val exoPlayerCacheCriterion: ExperimentTimings,
    private val userInteractionController: UnitEventChannel,
    private val experimentSettings: ExperimentSettings,
) : GalleryVideoItemView.Factory {

    // Built once and handed to every FeedItemTouchPresenter that any of the five factories makes.
    // Several constructor parameters are not kept as fields and are used only here and in the view
    // time manager below, so these two objects are the only holders of them after construction.
    private val touchManager = GalleryTouchManager(
        galleryUXStateController, topSlidePanelPresenter, adapterItemsDelegate, galleryUnsmileCriterion,
        bottomPanelActions, contentData, nativeAdSharePopupViewController, contentSharePopupViewController, hapticManager,
    )
    // One dispatcher for the whole gallery. Each FeedItemTouchPresenter gets it, and so does each
    // VideoPresenter in videoItems, so the touch presenters and the video presenters of all pages
    // work through the same instance.
    private val zoomEventsDispatcher = ZoomEventsDispatcher()
    // Shared by all items, so view time is kept in one manager rather than per page. The
    // VisibilityRelay is created here once and belongs to this manager alone; nothing else in this
    // class sees it.
    private val viewTimeManager = ContentViewTimeManager(
        galleryUXStateController, VisibilityRelay(), menuActionsDirector, galleryFragment, analytics,
        trackingValueProvider, fixedPositionContentLoader,
    )

    // Made once and used only by videoItems, where each VideoPresenter gets it. mediaCacheManager
    // and exoPlayerCacheCriterion also go straight to each VideoItemPresenter, so the player
    // sources and the item read the same cache and criterion.
    private val mediaSources = MediaSourceProvider(mediaCacheManager, exoPlayerCache, exoPlayerCacheCriterion)

    // Called once for each inflated page view. Every call builds fresh thumb, touch, tags, blur
    // and decorator parts, so two pages never share them.
    override fun create(view: View): GalleryVideoItemView {
        // requireActivity throws IllegalStateException when the fragment is detached. The cast
        // throws ClassCastException if the host is not an AppCompatActivity. The activity goes
        // both to the item and to its touch presenter.
        val activity = galleryFragment.requireActivity() as AppCompatActivity
        // Arguments are positional and must follow GalleryVideoItemView's constructor order. The
        // blur and decorator providers get lambdas rather than built controllers, so those objects
        // are made only when the provider asks for one. Unlike the other kinds, this item also
        // gets the snack helper and the activity itself.
        return GalleryVideoItemView(
            galleryViewItemEventListener,
            view,
            galleryFragment,
            activity,
            analytics,
            ThumbPresenter(galleryFragment, thumbController, horizontalFeedNewDesignCriterion, shortsCriterion),
            connectionMonitor,
            adapterItemsDelegate,
            gallerySnackViewer,
            BlurControllerProvider({ EmptyBlurController() }, { LoadingViewPresenter() }),
            ThumbDecoratorProvider({ BlockedContentThumbDecorator() }, { FakeContentThumbDecorator() }),
            pagerScrollNotifier,
            headerPresenters.get(),
            bottomPanelPresenter.get(),
            FeedItemTouchPresenter(touchManager, analytics, zoomEventsDispatcher, contentData, activity, zoomState, dispatchers),
            viewTimeManager,
            featuredContentTimeController,
            horizontalFeedNewDesignCriterion,
            resourcesProvider,
            TagsInFeedPresenter(tagNavigator, tagsCriterion, analytics, profileTagsRepository, dispatchers, hardcodeFeedController),
            shortsCriterion,
        )
    }

    /** Makes the image item (GalleryImageViewItem) of a picture post's page, which draws the sliced picture it is handed. */
    val imageItems = object : GalleryImageViewItem.Factory {
        // Differs from the video item in one respect: it gets a PosterPresenterProvider. Its
        // Provider makes a new ShortsImageBinder each time it is asked.
        override fun create(view: View): GalleryImageViewItem {
            // Here the activity is needed only by the FeedItemTouchPresenter; the image item
            // itself is not given it.
            val activity = galleryFragment.requireActivity() as AppCompatActivity
            // No snack helper and no activity reach this item, and the fragment is passed before
            // the view. Keep that order in step with GalleryImageViewItem's constructor when
            // changing either.
            return GalleryImageViewItem(
                galleryViewItemEventListener,
                view,
                galleryFragment,
                analytics,
                ThumbPresenter(galleryFragment, thumbController, horizontalFeedNewDesignCriterion, shortsCriterion),
                connectionMonitor,
                adapterItemsDelegate,
                BlurControllerProvider({ EmptyBlurController() }, { LoadingViewPresenter() }),
                ThumbDecoratorProvider({ BlockedContentThumbDecorator() }, { FakeContentThumbDecorator() }),
                pagerScrollNotifier,
                PosterPresenterProvider(Provider { ShortsImageBinder(shortsCriterion) }),
                headerPresenters.get(),
                bottomPanelPresenter.get(),
                FeedItemTouchPresenter(touchManager, analytics, zoomEventsDispatcher, contentData, activity, zoomState, dispatchers),
                viewTimeManager,
                featuredContentTimeController,
                horizontalFeedNewDesignCriterion,
                resourcesProvider,
                TagsInFeedPresenter(tagNavigator, tagsCriterion, analytics, profileTagsRepository, dispatchers, hardcodeFeedController),
                shortsCriterion,
            )
        }
    }

    /** Makes the text item (GalleryFileViewItem) of a text post's page, which shows the post's title and description. */
    val textItems = object : GalleryFileViewItem.Factory {
        // Text pages take the same shared parts as images, minus the poster provider.
        override fun create(view: View): GalleryFileViewItem {
            // Read on each call, as in the other factories, so a detached fragment makes this
            // throw before any presenter is built.
            val activity = galleryFragment.requireActivity() as AppCompatActivity
            // Here the fragment comes before the view, the reverse of the image and video item
            // order. Swapping them would be caught only if the two parameter types differ.
            return GalleryFileViewItem(
                galleryViewItemEventListener,
                galleryFragment,
                view,
                analytics,
                ThumbPresenter(galleryFragment, thumbController, horizontalFeedNewDesignCriterion, shortsCriterion),
                connectionMonitor,
                adapterItemsDelegate,
                BlurControllerProvider({ EmptyBlurController() }, { LoadingViewPresenter() }),
                ThumbDecoratorProvider({ BlockedContentThumbDecorator() }, { FakeContentThumbDecorator() }),
                pagerScrollNotifier,
                headerPresenters.get(),
                bottomPanelPresenter.get(),
                FeedItemTouchPresenter(touchManager, analytics, zoomEventsDispatcher, contentData, activity, zoomState, dispatchers),
                viewTimeManager,
                featuredContentTimeController,
                horizontalFeedNewDesignCriterion,
                resourcesProvider,
                TagsInFeedPresenter(tagNavigator, tagsCriterion, analytics, profileTagsRepository, dispatchers, hardcodeFeedController),
                shortsCriterion,
            )
        }
    }

    /** Makes the GIF item (GifViewHolder) of a GIF post's page, which plays the GIF file it is handed. */
    val gifItems = object : GifViewHolder.Factory {
        // The argument set matches the text item's exactly. A new shared part added to the other
        // factories has to be added here by hand too.
        override fun create(view: View): GifViewHolder {
            // As in the other factories, this throws while the fragment is detached.
            val activity = galleryFragment.requireActivity() as AppCompatActivity
            // Gets the same per-item presenters as the text item, in the same order, with no
            // player or poster parts.
            return GifViewHolder(
                galleryViewItemEventListener,
                galleryFragment,
                view,
                analytics,
                ThumbPresenter(galleryFragment, thumbController, horizontalFeedNewDesignCriterion, shortsCriterion),
                connectionMonitor,
                adapterItemsDelegate,
                BlurControllerProvider({ EmptyBlurController() }, { LoadingViewPresenter() }),
                ThumbDecoratorProvider({ BlockedContentThumbDecorator() }, { FakeContentThumbDecorator() }),
                pagerScrollNotifier,
                headerPresenters.get(),
                bottomPanelPresenter.get(),
                FeedItemTouchPresenter(touchManager, analytics, zoomEventsDispatcher, contentData, activity, zoomState, dispatchers),
                viewTimeManager,
                featuredContentTimeController,
                horizontalFeedNewDesignCriterion,
                resourcesProvider,
                TagsInFeedPresenter(tagNavigator, tagsCriterion, analytics, profileTagsRepository, dispatchers, hardcodeFeedController),
                shortsCriterion,
            )
        }
    }

    /**
     * Makes the video item (VideoItemPresenter) of a video clip's page: its own presenter of the
     * gallery's one player (the fragment's SinglePlayerHolder), which gets the post's file.
     */
    val videoItems = object : VideoItemPresenter.Factory {
        // The only factory that builds a player presenter. Each item gets a VideoPresenter of its
        // own, but all of them take the shared mediaSources and zoomEventsDispatcher. They also
        // take whatever singlePlayerHolder the fragment returns at that moment.
        override fun create(view: View): VideoItemPresenter {
            // Passed both to the item and to its touch presenter. The fragment must be attached
            // when a video page is made.
            val activity = galleryFragment.requireActivity() as AppCompatActivity
            // Only video items get userInteractionController, exoPlayerCacheCriterion and a new
            // ExperimentFlags built from experimentSettings. playbackTrackers.get() is asked once
            // per item, inside the VideoPresenter.
            return VideoItemPresenter(
                galleryViewItemEventListener,
                view,
                galleryFragment,
                activity,
                analytics,
                ThumbPresenter(galleryFragment, thumbController, horizontalFeedNewDesignCriterion, shortsCriterion),
                connectionMonitor,
                adapterItemsDelegate,
                mediaCacheManager,
                pagerScrollNotifier,
                VideoPresenter(
                    mediaSources, playbackTrackers.get(), galleryFragment.singlePlayerHolder,
                    ShortsPlayerViewHolder(shortsCriterion), zoomEventsDispatcher, exoPlayerCacheCriterion,
                ),
                BlurControllerProvider({ EmptyBlurController() }, { LoadingViewPresenter() }),
                ThumbDecoratorProvider({ BlockedContentThumbDecorator() }, { FakeContentThumbDecorator() }),
                headerPresenters.get(),
                bottomPanelPresenter.get(),
                FeedItemTouchPresenter(touchManager, analytics, zoomEventsDispatcher, contentData, activity, zoomState, dispatchers),
                viewTimeManager,
                featuredContentTimeController,
                horizontalFeedNewDesignCriterion,
                resourcesProvider,
                exoPlayerCacheCriterion,
                TagsInFeedPresenter(tagNavigator, tagsCriterion, analytics, profileTagsRepository, dispatchers, hardcodeFeedController),
                userInteractionController,
                shortsCriterion,
                ExperimentFlags(experimentSettings),
            )
        }
    }
}
