/*
 * Supplies a Dagger graph with the objects one gallery fragment needs. For most types it picks a
 * real or a no-op implementation from the shorts, vertical-feed, experiment and remote criteria
 * and from the runtime subtype of the fragment. The fragment and two action-sheet functions come
 * in through the constructor. Providers read presenters the fragment already holds, keep view
 * models in the fragment's ViewModelStore, and call get() on a Lazy only in the branch that uses
 * it. A dialog interactor and an items holder are made with the module, while a GalleryController
 * and a GalleryPrefetcher are built on first request and then cached in fields, so everything
 * injected from one module instance shares them.
 */
package app.di3

import gallery.contentids.ContentIdsListener
import gallery.contentids.ContentIdsPresenter
import gallery.dialogs.GalleryDialogInteractor
import gallerycontent.GalleryContentData
import actionsheet.ActionSheetBuilderProvider
import dagger.Module
import dagger.Provides
import app.actionsheet.ActionSheetLauncher
import app.actionsheet.ActionSheetState
import gallery.item.GalleryAdapterItemsDelegate
import galleryadapter.GalleryAdapterSource
import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.QualityLevel
import gallery.bottompanel.BottomPanelViewModel
import app.gallery.promo.CollectivePromoPopupControl
import app.gallery.promo.CollectivePromoPopupController
import app.gallery.promo.NoOpCollectivePromoPopupController
import feed.merge.GalleryController
import feed.merge.GalleryItemsHolder
import app.gallery.bind.GalleryPrefetcher
import app.mediacache.MediaCacheManager
import app.menu.criteria.ExperimentTimings
import blocked.BlockedContentManager
import feed.ContentStateController
import paging.LoadRangeCalculator
import subscriptions.ContentSubscriptions
import logs.LogsInfoWatcher
import app.content.actions2.ContentActionsViewModel
import contentmapping.ContentTransformer
import app.shorts.base.CombinedShortsItem
import app.shorts.base.GalleryBottomPanelPresenter
import app.shorts.base.GalleryBottomPanelPresenter2
import app.shorts.base.ShortsGalleryControlPanelPresenter
import app.shorts.base.ShortsItemBase
import app.shorts.base.ShortsItemMarker
import ads.state.AdStateProvider
import gallery.auth.delete.ContentFetcher
import app.analytics4.AnalyticsEventSender as InnerEventsTracker
import app.experiments2.ExperimentSettings
import featuredads.FeaturedAdsDataStore
import ap.analytics.ApEventLogger
import featuredbanner.FeaturedBannerPresenter
import featuredbanner.NoOpFeaturedBannerPresenter
import featuredbanner.RealFeaturedBannerPresenter
import app.gallery.tracking.FeedFeatureChecker
import feed.featured.FeaturedListener
import feed.featured.EmptyFeaturedListener
import feed.featured.FeaturedViewTracker
import feed.flags.InverseFeedCriterion
import feed.flags.ExperimentFlags
import app.feed3.TrackingValueProvider
import app.feed3.VerticalFeedChecker
import gallery.state2.GalleryViewHolderCreator
import app.gallery.bind.GalleryInfoAdapter
import gallerypager.GalleryPagerLimiter
import app.feed.HardcodeFeedState
import app.ui.host.NewHeaderActionsPresenter
import app.ui.host.ViewHost
import network.OkHttpClientFactory
import inappreview.InAppReviewFeatureImpl
import inappreview.ReviewFeatureStub
import dagger.Lazy
import intro.IntroManager
import intro.IntroViewController
import intro.NoOpIntroSwipeController
import itemsrange.ItemsRangeController
import itemsrange.NoOpItemsRangeController
import itemsrange.RealItemsRangeController
import app.gallery.layouts.GalleryLayouts
import app.gallery.layouts.HorizontalGalleryLayouts
import app.gallery.layouts.VerticalGalleryLayouts
import app.gallery.layouts.XShortsGalleryLayouts
import ads3.InteractorLocator
import ui.gallery.smile.GallerySmileAnimator
import ui.gallery.smile.SmileAnimationCallbacks
import mapping.GalleryContentMapping
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion

import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewMonoGalleryFragment
import mobi.garlavel.gallery_new.ban.NewBanMonoGalleryFragment
import mobi.garlavel.gallery_new.comments.NewCommentsGalleryFragment

import io.reactivex.rxjava3.core.Observable
import comments2.CommentsFragmentPresenter
import comments2.NoOpCommentsPresenter
import comments2.CommentsPage
import comments2.EmptyCommentsPage
import comments2.SummarySlidingPanelPresenter
import comments2.NoOpSummaryPanelPresenter
import pagerlimiter.FakePagerLimiter
import app.player.position.PositionController
import welratec.PagerScrollNotifier
import status.PageTransformNotifier
import app.gallery.pagination.DefaultPaginationSettings
import app.gallery.pagination.PaginationSettings
import app.gallery.pagination.PreloadPaginationSettings
import app.pin.DeletePinInteractions
import app.pin.PutPinInteractions
import cache.PrefsEditor
import app.prefs.AppPreferences
import app.profile.ProfileMenuFlags
import app.pushpermission.NoOpPositionListener
import app.pushpermission.PositionListener
import app.pushpermission.GarraRiaPresenter
import app.gallery.RecyclerVisibleRange
import app.gallery.PageTransformDispatcher
import app.gallery.GalleryAttachCondition
import recycler.RecycleViewCreator
import ui.recycler.plugin.EmptyRecyclerPlugin
import ui.recycler.plugin.RecyclerPlugin
import reminder.PushReminderPopupCriterion
import garraria.GarraRiaGate
import javax.inject.Provider
import content.report.ReportContentUseCase
import content.republish.RepublishRequest
import content.republish.RepublishedCounterRequest
import content.republish.RepublishCidResolver
import app.review.ReviewEligibility
import app.review.ReviewHost
import recycler.snap.ScrollPositionProvider
import recycler.snap.SmoothScrollPositionProvider
import recycler.snap.SnapScrollPositionProvider
import app.scroll.ui.ScrollableViewBehavior
import app.content.tracking.ContentViewedPositionControllerImpl
import app.content.tracking.RankedSessionViewModel
import app.content.tracking.ContentViewedPositionController
import garlavel.gallery.viewtime.ContentViewTimeoutTracker
import sharepopup.SharePopupController
import sharepopup.SharePopupViewController
import sharing2.SharePresenter
import sharing2.BottomSheetSharePresenter
import smile.DeleteSmileInteractions
import smile.DeleteUnsmileInteractions
import smile.PutSmileInteractions
import smile.PutUnsmileInteractions
import app.intro.IntroSwipeController
import touch.TouchListener
import app.shorts.ShortsVisibilityChecker
import verticalswipeintro.VerticalSwipeIntroViewController
import viewcreator.ViewCreator
import app.viewmodel.ViewModelHelper
import app.icon.viewmodel.LastActionViewModel
import app.feed2.FeedMerger
import app.di.GalleryExperimentFactory
import app.gallery.experiment.ExperimentManager
import app.gallery.experiment.ExperimentView
import feed.merge.ListMerger
import mobi.garlavel.rest.content.GarlaVel
import app.viewlistener.NoOpViewPositionListener
import app.viewlistener.ViewPositionListener
import app.feed3.BannerAdProvider
import app.feed3.ShowSmilesByDefaultCriterion
import app.gallery.overlay.OverlayFactory
import feed.extraelements.EmptyGalleryAdapterListener
import feed.extraelements.FeedItemCallback
import mobi.garlavel.gallery.tag.GalleryTagListener

/**
 * Builds per-fragment gallery dependencies. Most providers choose a real or no-op implementation
 * from feature criteria and the fragment subtype, and resolve Lazy instances only on the
 * branch that uses them.
 */
@Module
class GalleryFragmentModule(
    galleryFragment: NewGalleryFragment,
    actionSheetStarterProvider: () -> ActionSheetLauncher,
    actionSheetDialogFragmentBuilderProvider: () -> ActionSheetState
) {

    /**
     * The fragment whose graph this module builds. Its runtime subtype (mono, comments, ban mono,
     * featured) is tested in several providers, so those choices stay fixed for the life of the
     * module.
     */
    private val galleryFragment: NewGalleryFragment
    /**
     * Function called each time an ActionSheetState is requested, either directly or through the
     * ActionSheetBuilderProvider lambda, so the work is deferred until a consumer actually asks.
     */
    private val actionSheetDialogFragmentBuilderProvider: () -> ActionSheetState
    /**
     * Function called on each ActionSheetLauncher request. The module keeps only the function,
     * never a launcher instance.
     */
    private val actionSheetStarterProvider: () -> ActionSheetLauncher

    /** One per gallery: the location helper tells the gallery's dialogs controller through it that its popup is done. */
    private val galleryDialogInteractor = GalleryDialogInteractor()

    /** One per gallery: the fragment sets its feed and current item in it, and the panels and actions read them. */
    private var galleryController: GalleryController? = null

    /** One per gallery: the fragment hands it the gallery's pages, and the item touch and adapter source read them. */
    private val galleryItemsHolder = GalleryItemsHolder()

    /** One per gallery: the fragment attaches it and moves its window, and a page's retry (WelraTecRelay) reaches the same one. */
    private var galleryPrefetcher: GalleryPrefetcher? = null

    /**
     * Copies the constructor arguments into the private fields declared above, which are used by
     * the provider methods below.
     */
    init {
        this.galleryFragment = galleryFragment
        this.actionSheetStarterProvider = actionSheetStarterProvider
        this.actionSheetDialogFragmentBuilderProvider = actionSheetDialogFragmentBuilderProvider
    }

    /**
     * Chooses between the two swipe intros by feed orientation. A horizontal feed gets the
     * ordinary swipe intro. A vertical feed gets the vertical intro only when isShortsHidden() is
     * true and falls back to the ordinary one otherwise. Only the chosen Lazy is resolved, so the
     * other controller is never constructed.
     */
    private fun pickSwipeIntroController(
        horizontalFeedCriterion: InverseFeedCriterion,
        swipeIntroViewControllerLazy: Lazy<IntroSwipeController>,
        verticalFeedCriterion: ShortsVisibilityChecker,
        verticalSwipeIntroViewControllerLazy: Lazy<VerticalSwipeIntroViewController>
    ): IntroViewController {
        // Example: with isNotVerticalFeed() false and isShortsHidden() true, the first test fails,
        // the second passes, and verticalSwipeIntroViewControllerLazy.get() is returned.
        return if (horizontalFeedCriterion.isNotVerticalFeed()) {
            swipeIntroViewControllerLazy.get()
        } else if (verticalFeedCriterion.isShortsHidden()) {
            // Reached only for a vertical feed. If shorts are not hidden, the else branch below
            // returns the horizontal controller again.
            verticalSwipeIntroViewControllerLazy.get()
        } else swipeIntroViewControllerLazy.get()
    }

    /**
     * Builds the content-actions model that the ViewModelProvider factory in
     * provideRepublishInteractions creates. It passes the application context rather than the
     * given context, so the model does not hold on to a fragment or activity context for its whole
     * lifetime.
     */
    private fun createPinInteractions(
        context: Context, republishedIdCriterion: RepublishCidResolver, republishInteraction: RepublishedCounterRequest,
        deleteRepublishInteraction: RepublishRequest, putPinInteractions: PutPinInteractions,
        deletePinInteractions: DeletePinInteractions, deleteContentInteractions: ContentFetcher,
        reportContentInteractions: ReportContentUseCase, profileUpdateHelper: ProfileMenuFlags
    ): ContentActionsViewModel {
        return ContentActionsViewModel(
            context.getApplicationContext(),
            republishedIdCriterion, republishInteraction, deleteRepublishInteraction, putPinInteractions,
            deletePinInteractions, deleteContentInteractions, reportContentInteractions, profileUpdateHelper
        )
    }

    /**
     * Builds the bottom-panel model for the factory in provideSmileViewModel. It runs only when
     * the fragment's ViewModelStore has no BottomPanelViewModel yet.
     */
    private fun createSmileViewModel(
        putSmileInteractions: PutSmileInteractions, deleteSmileInteractions: DeleteSmileInteractions,
        putUnsmileInteractions: PutUnsmileInteractions, deleteUnsmileInteractions: DeleteUnsmileInteractions,
        profileUpdateHelper: ProfileMenuFlags, hardcodeFeedController: HardcodeFeedState
    ): BottomPanelViewModel {
        return BottomPanelViewModel(
            putSmileInteractions, deleteSmileInteractions, putUnsmileInteractions,
            deleteUnsmileInteractions, profileUpdateHelper, hardcodeFeedController
        )
    }

    /**
     * Generic helper for the experiment-off content mapping. Observable.just emits one empty list
     * and then completes, so subscribers get a single empty result and no error.
     */
    private fun <T> emptyObservable(): Observable<List<T>> {
        return Observable.just(emptyList())
    }

    /**
     * Uses the real visible-range controller only when isShortsHidden() is true, resolving
     * RecyclerVisibleRange in that branch. Otherwise it returns a no-op controller and the range
     * object is never built.
     */
    @Provides
    fun provideItemsRange(
        verticalFeedCriterion: ShortsVisibilityChecker,
        itemsRangeProvider: Lazy<RecyclerVisibleRange>
    ): ItemsRangeController {
        return if (verticalFeedCriterion.isShortsHidden()) {
            RealItemsRangeController(itemsRangeProvider.get())
        } else NoOpItemsRangeController()
    }

    /**
     * Returns a real swipe intro only when three conditions hold in order: the intro manager says
     * to show it, the fragment is not a NewMonoGalleryFragment, and shorts are disabled. Failing
     * any of them yields NoOpIntroSwipeController.
     */
    @Provides
    fun provideSwipeIntroController(
        introManager: IntroManager,
        verticalFeedCriterion: ShortsVisibilityChecker,
        horizontalFeedCriterion: InverseFeedCriterion,
        swipeIntroViewControllerLazy: Lazy<IntroSwipeController>,
        verticalSwipeIntroViewControllerLazy: Lazy<VerticalSwipeIntroViewController>,
        shortsCriterion: Lazy<ShortsCriterion>
    ): IntroViewController {
        // Because && short-circuits, when shouldShowIntro() is false the fragment type is not
        // tested, and shortsCriterion stays unresolved because the inner if is never entered.
        return if (introManager.shouldShowIntro() && galleryFragment !is NewMonoGalleryFragment) {
            // With shorts enabled the intro is suppressed entirely, even when the manager wants to
            // show it.
            if (!shortsCriterion.get().isEnabled()) {
                pickSwipeIntroController(
                    horizontalFeedCriterion, swipeIntroViewControllerLazy, verticalFeedCriterion,
                    verticalSwipeIntroViewControllerLazy
                )
            } else NoOpIntroSwipeController()
        } else NoOpIntroSwipeController()
    }

    /**
     * The header binding always resolves NewHeaderActionsPresenter. The Lazy only delays
     * construction until this provider runs.
     */
    @Provides
    fun provideItemContentHeaderPresenter(
        realItemContentHeaderPresenter: Lazy<NewHeaderActionsPresenter>
    ): ViewHost {
        return realItemContentHeaderPresenter.get()
    }

    /**
     * Layout choice with a fixed precedence: shorts enabled wins over everything, then
     * isShortsHidden() selects the vertical layouts, and otherwise horizontal. Example: shorts
     * enabled and shorts hidden both true gives XShortsGalleryLayouts.
     */
    @Provides
    fun provideFeedStrategy(
        verticalFeedCriterion: ShortsVisibilityChecker,
        shortsCriterion: ShortsCriterion
    ): GalleryLayouts {
        // Checked first, so the vertical-feed criterion does not matter whenever shorts are
        // enabled.
        return if (shortsCriterion.isEnabled()) {
            XShortsGalleryLayouts()
        } else if (verticalFeedCriterion.isShortsHidden()) {
            VerticalGalleryLayouts()
        } else HorizontalGalleryLayouts()
    }

    @Provides
    fun provideFragmentPresenter(): TouchListener {
        // Returns the touch listener the fragment holds at the moment of provision. No separate
        // instance is created here.
        return galleryFragment.touchListener
    }

    @Provides
    fun provideSharePopupController(sharePopupViewController: SharePopupViewController): SharePopupController {
        return sharePopupViewController
    }

    @Provides
    fun provideRecycleViewCreator(recycleViewCreator: RecycleViewCreator): ViewCreator {
        return recycleViewCreator
    }

    @Provides
    fun provideFakePagerLimiter(
        fakePagerLimiterLazy: Lazy<FakePagerLimiter>,
        galleryPagerLimiterLazy: Lazy<GalleryPagerLimiter>
    ): PositionController {
        // Runtime type check of the module's fragment: comments galleries get the fake limiter and
        // every other subtype gets the real GalleryPagerLimiter. Only the chosen Lazy is resolved.
        return if (galleryFragment is NewCommentsGalleryFragment) {
            fakePagerLimiterLazy.get()!!
        } else galleryPagerLimiterLazy.get()!!
    }

    /**
     * Returns a new NoOpViewPositionListener for every request.
     */
    @Provides
    fun provideEmptyPresenter(prefs: Lazy<AppPreferences>): ViewPositionListener {
        return NoOpViewPositionListener()
    }

    @Provides
    fun provideGarraRiaPresenter(
        garraRiaPopupCriterion: PushReminderPopupCriterion,
        innerEventsTracker: InnerEventsTracker,
        garraRiaShouldShowManager: GarraRiaGate,
        newGalleryFragment: NewGalleryFragment,
        prefs: PrefsEditor
    ): PositionListener {
        // The reminder presenter is built only when the popup criterion is enabled. It receives
        // the injected fragment, the events tracker, the gate and prefs. Otherwise a no-op
        // listener is returned.
        return if (garraRiaPopupCriterion.isEnabled()) GarraRiaPresenter(
            newGalleryFragment,
            innerEventsTracker,
            garraRiaShouldShowManager,
            prefs
        ) else NoOpPositionListener()
    }

    @Provides
    fun provideRepublishInteractions(
        context: Context, republishedIdCriterion: RepublishCidResolver, republishInteraction: RepublishedCounterRequest,
        deleteRepublishInteraction: RepublishRequest, putPinInteractions: PutPinInteractions,
        deletePinInteractions: DeletePinInteractions, deleteContentInteractions: ContentFetcher,
        reportContentInteractions: ReportContentUseCase, profileUpdateHelper: ProfileMenuFlags
    ): ContentActionsViewModel {
        // Keyed by class in the fragment's ViewModelStore. On the first request the factory runs
        // createPinInteractions. Later requests for the same fragment, including after a
        // configuration change, return the stored model, and the arguments passed on that call are
        // not used.
        return ViewModelProvider(
            galleryFragment,
            ViewModelHelper.ProviderBaseFactory {
                createPinInteractions(
                    context, republishedIdCriterion,
                    republishInteraction, deleteRepublishInteraction, putPinInteractions, deletePinInteractions,
                    deleteContentInteractions, reportContentInteractions, profileUpdateHelper
                )
            }
        ).get(ContentActionsViewModel::class.java)
    }

    /**
     * Smooth scrolling applies only when isShortsHidden() is true. It then builds a
     * SmoothScrollPositionProvider from the resolved adapter delegate, controller and experiment
     * flags. Otherwise it returns a SnapScrollPositionProvider, and neither Lazy is resolved.
     */
    @Provides
    fun provideSmoothScrollPresenter(
        verticalFeedCriterion: ShortsVisibilityChecker,
        adapterItemDelegate: Lazy<GalleryAdapterItemsDelegate>,
        galleryContentData: Lazy<GalleryController>,
        smoothScrollingCriterion: ExperimentFlags
    ): ScrollPositionProvider {
        return if (verticalFeedCriterion.isShortsHidden()) {
            SmoothScrollPositionProvider(
                adapterItemDelegate.get(), galleryContentData.get(),
                smoothScrollingCriterion
            )
        } else SnapScrollPositionProvider()
    }

    /**
     * Both branches receive identical arguments. Only the concrete class differs: the real
     * sliding-panel presenter when shorts are disabled, NoOpSummaryPanelPresenter when they are
     * enabled.
     */
    @Provides
    fun provideGalleryPagerPresenter(
        pagerScrollNotifier: PagerScrollNotifier,
        pageTransformNotifier: PageTransformNotifier,
        galleryVerticalSwipesCriterion: VerticalFeedChecker,
        scrollableChildViewHelper: ScrollableViewBehavior,
        hardcodeFeedController: HardcodeFeedState,
        shortsCriterion: ShortsCriterion
    ): SummarySlidingPanelPresenter {
        return if (!shortsCriterion.isEnabled()) {
            SummarySlidingPanelPresenter(
                pagerScrollNotifier, pageTransformNotifier, galleryVerticalSwipesCriterion,
                scrollableChildViewHelper, hardcodeFeedController
            )
        } else {
            NoOpSummaryPanelPresenter(
                pagerScrollNotifier, pageTransformNotifier, galleryVerticalSwipesCriterion,
                scrollableChildViewHelper, hardcodeFeedController
            )
        }
    }

    @Provides
    fun provideTrackingValueProvider(provider: GalleryInfoAdapter): TrackingValueProvider {
        return provider
    }

    /**
     * Returns the page-transform dispatcher only when shorts are not hidden and not enabled.
     * Because || short-circuits, shortsCriterion is resolved only when isShortsHidden() is false.
     * The two notifiers are resolved only in the dispatcher branch.
     */
    @Provides
    fun provideFeaturedPageController(
        verticalFeedCriterion: ShortsVisibilityChecker,
        pageTransformNotifier: Lazy<PageTransformNotifier>,
        pagerScrollNotifier: Lazy<PagerScrollNotifier>,
        shortsCriterion: Lazy<ShortsCriterion>
    ): RecyclerPlugin {
        // Example: isShortsHidden() false and isEnabled() false make the condition false, so
        // PageTransformDispatcher is built with both notifiers.
        return if (verticalFeedCriterion.isShortsHidden() || shortsCriterion.get().isEnabled()) {
            EmptyRecyclerPlugin()
        } else PageTransformDispatcher(
            pageTransformNotifier.get(), pagerScrollNotifier.get()
        )
    }

    /**
     * A real banner presenter requires all three conditions: a NewFeaturedFragment, a repository
     * that is enabled, and a repository that is available. If any fails,
     * NoOpFeaturedBannerPresenter is returned and none of the Lazy arguments are resolved.
     */
    @Provides
    fun provideFeaturedBannerPresenter(
        repository: FeaturedAdsDataStore,
        activity: Lazy<FragmentActivity>,
        applicationStateController: Lazy<QualityLevel>,
        analytics: Lazy<ApEventLogger>,
        okHttpClientFactory: Lazy<OkHttpClientFactory>,
        dispatchersProvider: Lazy<AdStateProvider>
    ): FeaturedBannerPresenter {
        // The && chain stops at the first false. For a non-featured fragment, the repository's
        // isEnabled() and isAvailable() are not called. The presenter gets the fragment's
        // lifecycleScope, so its coroutine work is tied to the fragment's lifecycle.
        return if (galleryFragment is NewFeaturedFragment && repository.isEnabled() && repository.isAvailable()) RealFeaturedBannerPresenter(
            repository,
            activity.get() as Activity, galleryFragment.lifecycleScope, applicationStateController.get(),
            analytics.get(), okHttpClientFactory.get(), dispatchersProvider.get()
        ) else NoOpFeaturedBannerPresenter()
    }

    @Provides
    fun provideActionSheetDialogFragmentBuilder(): ActionSheetState {
        // Calls the constructor-supplied function on every request of this binding.
        return actionSheetDialogFragmentBuilderProvider.invoke()
    }

    /** The gallery's fragment factory asks for the action sheet's builder only when it first builds one. */
    @Provides
    fun provideActionSheetBuilderProvider(): ActionSheetBuilderProvider =
        ActionSheetBuilderProvider { actionSheetDialogFragmentBuilderProvider.invoke().getState() }

    @Provides
    fun provideActionSheetStarter(): ActionSheetLauncher {
        // Calls the constructor-supplied function on every request of ActionSheetLauncher.
        return actionSheetStarterProvider.invoke()
    }

    @Provides
    fun provideAdapterItemDelegate(delegate: GalleryAdapterSource): GalleryAdapterItemsDelegate {
        // Exposes the injected GalleryAdapterSource under the delegate interface. It is the same
        // object, not a wrapper.
        return delegate
    }

    /** Records the ids of the items the reader moves past, for the backend's seen list. */
    @Provides
    fun provideContentIdsListener(presenter: ContentIdsPresenter): ContentIdsListener {
        return presenter
    }

    /**
     * Works like provideRepublishInteractions: the fragment's ViewModelStore keeps one
     * BottomPanelViewModel, and createSmileViewModel runs only when none is stored.
     */
    @Provides
    fun provideSmileViewModel(
        putSmileInteractions: PutSmileInteractions, deleteSmileInteractions: DeleteSmileInteractions,
        putUnsmileInteractions: PutUnsmileInteractions, deleteUnsmileInteractions: DeleteUnsmileInteractions,
        profileUpdateHelper: ProfileMenuFlags, hardcodeFeedController: HardcodeFeedState
    ): BottomPanelViewModel {
        return ViewModelProvider(
            galleryFragment,
            ViewModelHelper.ProviderBaseFactory {
                createSmileViewModel(
                    putSmileInteractions, deleteSmileInteractions, putUnsmileInteractions,
                    deleteUnsmileInteractions, profileUpdateHelper, hardcodeFeedController
                )
            }
        ).get(BottomPanelViewModel::class.java)
    }

    /**
     * Shorts enabled always gives the no-op popup controller. Otherwise either the featured-tabs
     * criterion or the section-names criterion is enough to build the real one. The fragment
     * manager and prefs are resolved only in that branch.
     */
    @Provides
    fun provideFeaturedTabsPresenter(
        featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion,
        newSectionNamesCriterion: SectionNamesCriterion,
        fragmentManager: Lazy<FragmentManager>,
        prefs: Lazy<AppPreferences>,
        shortsCriterion: ShortsCriterion
    ): CollectivePromoPopupControl {
        if (shortsCriterion.isEnabled()) return NoOpCollectivePromoPopupController()
        // Example: shorts disabled, featured tabs off and section names on. The || is true, so
        // CollectivePromoPopupController is built.
        return if (featuredCollectiveTabsInMenuCriterion.isFeaturedTabsEnabled() || newSectionNamesCriterion.isSectionNamesEnabled()) {
            CollectivePromoPopupController(
                fragmentManager.get(), prefs.get()
            )
        } else NoOpCollectivePromoPopupController()
    }

    /**
     * As with the sliding-panel presenter, both branches get the same five dependencies, and only
     * the shorts criterion picks the real class or the no-op one. The GalleryController here is
     * the cached one from provideGalleryController.
     */
    @Provides
    fun provideBottomPanelPresenter(
        childFragmentManager: FragmentManager, trackingValueProvider: TrackingValueProvider,
        contentData: GalleryController, bottomPanelViewModel: BottomPanelViewModel,
        verticalFeedCriterion: ShortsVisibilityChecker, shortsCriterion: ShortsCriterion
    ): CommentsFragmentPresenter {
        return if (!shortsCriterion.isEnabled()) {
            CommentsFragmentPresenter(
                childFragmentManager, trackingValueProvider, contentData,
                bottomPanelViewModel, verticalFeedCriterion
            )
        } else {
            NoOpCommentsPresenter(
                childFragmentManager, trackingValueProvider,
                contentData, bottomPanelViewModel, verticalFeedCriterion
            )
        }
    }

    /**
     * Chooses the comments page by the shorts criterion alone. EmptyCommentsPage receives the same
     * notifiers and helpers as the real CommentsPage.
     */
    @Provides
    fun provideGalleryScrollPresenter(
        pagerScrollNotifier: PagerScrollNotifier,
        pageTransformNotifier: PageTransformNotifier,
        galleryVerticalSwipesCriterion: VerticalFeedChecker,
        scrollableChildViewHelper: ScrollableViewBehavior,
        hardcodeFeedController: HardcodeFeedState,
        shortsCriterion: ShortsCriterion
    ): CommentsPage {
        return if (!shortsCriterion.isEnabled()) {
            CommentsPage(
                pagerScrollNotifier, pageTransformNotifier,
                galleryVerticalSwipesCriterion, scrollableChildViewHelper, hardcodeFeedController
            )
        } else {
            EmptyCommentsPage(
                pagerScrollNotifier, pageTransformNotifier,
                galleryVerticalSwipesCriterion, scrollableChildViewHelper, hardcodeFeedController
            )
        }
    }

    /**
     * The mapped content stream is used only when the content-mapping experiment is on and the
     * fragment is a NewFeaturedFragment. Every other combination gets a lambda backed by
     * emptyObservable, and the transformer Lazy is left unresolved.
     */
    @Provides
    fun provideGalleryContentMapping(
        appExperimentsHelper: ExperimentSettings,
        galleryContentMappingProvider: Lazy<ContentTransformer>
    ): GalleryContentMapping {
        return if (appExperimentsHelper.contentMapping.isExpEnabled()
            && galleryFragment is NewFeaturedFragment
        ) {
            galleryContentMappingProvider.get()!!
        } else GalleryContentMapping {
            // Without the experiment the feed gets an empty list
            emptyObservable()
        }
    }

    @Provides
    internal fun provideSharePopupPresenter(sharePopupViewController: BottomSheetSharePresenter): SharePresenter {
        return sharePopupViewController
    }

    /**
     * Reads the interactor's isEnabled flag from the static InteractorLocator each time the
     * binding is provided. The view-time tracker is resolved only when the flag is set, and a
     * plain ContentViewedPositionControllerImpl is returned otherwise.
     */
    @Provides
    fun provideFeaturedAdapter(real: Lazy<ContentViewTimeoutTracker>): ContentViewedPositionController {
        return if (InteractorLocator.getInteractor().isEnabled) {
            real.get()!!
        } else ContentViewedPositionControllerImpl()
    }

    @Provides
    fun provideGalleryHeaderPresenter(): GalleryViewHolderCreator {
        // Returns the header presenter the fragment already holds, as its
        // GalleryViewHolderCreator.
        return galleryFragment.headerPresenter
    }

    /**
     * Takes a javax Provider rather than a Lazy. get() is called only when the feed-featured
     * criterion is enabled, and EmptyFeaturedListener is returned otherwise.
     */
    @Provides
    fun provideFeedFeaturedController(
        feedFeaturedCriterion: FeedFeatureChecker,
        controllerLazy: Provider<FeaturedViewTracker>
    ): FeaturedListener {
        return if (feedFeaturedCriterion.isEnabled) {
            controllerLazy.get()!!
        } else EmptyFeaturedListener()
    }

    /**
     * Uses the preloading pagination settings when isShortsHidden() is true and the default
     * settings otherwise.
     */
    @Provides
    internal fun provideFeedDecorator(verticalFeedCriterion: ShortsVisibilityChecker): PaginationSettings {
        return if (verticalFeedCriterion.isShortsHidden()) {
            PreloadPaginationSettings()
        } else DefaultPaginationSettings()
    }

    /**
     * The fragment's ViewModelStore keeps one RankedSessionViewModel. When none is stored,
     * SavedProviderBaseFactory is given SavedStateHandleCreator, which builds the model from the
     * SavedStateHandle it receives.
     */
    @Provides
    fun provideSavedStateViewModel(): RankedSessionViewModel {
        return ViewModelProvider(
            galleryFragment,
            ViewModelHelper.SavedProviderBaseFactory(galleryFragment, null, SavedStateHandleCreator)
        ).get(RankedSessionViewModel::class.java)
    }

    /** What an experiment may change on this gallery screen, built for the fragment (GalleryExperimentFactory). */
    @Provides
    fun provideExperimentView(experimentManager: ExperimentManager): ExperimentView =
        GalleryExperimentFactory.create(experimentManager, galleryFragment)

    /** The feed's merge of a new page into the items it holds (invalid and repeated items dropped). */
    @Provides
    fun provideContentFilter(): ListMerger<GarlaVel> = FeedMerger()

    /**
     * The gallery's last content action, one per gallery fragment. The gallery is injected before its saved state is
     * restored (pre-attach), when the fragment's registry gives no handle yet, so the model's handle starts empty.
     */
    @Provides
    fun provideLastActionViewModel(): LastActionViewModel {
        // The factory lambda, and with it the new empty SavedStateHandle, runs only when the
        // fragment's store has no LastActionViewModel. Later requests return the stored model.
        return ViewModelProvider(
            galleryFragment,
            ViewModelHelper.ProviderBaseFactory { LastActionViewModel(SavedStateHandle()) }
        ).get(LastActionViewModel::class.java)
    }

    /**
     * The field is created with the module, so every request for this module returns the same
     * interactor.
     */
    @Provides
    fun provideGalleryDialogInteractor(): GalleryDialogInteractor = galleryDialogInteractor

    /**
     * Binds GalleryContentData to the GalleryController instance, so both types refer to the one
     * cached controller.
     */
    @Provides
    fun provideGalleryContentData(contentData: GalleryController): GalleryContentData = contentData

    /**
     * The controller is made on the first call and stored in the field. Later calls return it and
     * ignore the logsInfoWatcher they receive, so the first watcher passed is the one it keeps.
     */
    @Provides
    fun provideGalleryController(logsInfoWatcher: LogsInfoWatcher): GalleryController =
        galleryController ?: GalleryController(logsInfoWatcher).also { galleryController = it }

    /**
     * Always returns the items holder created with the module. It is the same object that
     * provideGalleryPrefetcher gives to the prefetcher.
     */
    @Provides
    fun provideGalleryItemsHolder(): GalleryItemsHolder = galleryItemsHolder

    /**
     * Cached like the controller: the first call builds the prefetcher and later calls return it,
     * ignoring their arguments. It gets galleryItemsHolder directly and its controller from
     * provideGalleryController, so it shares both objects with everything else this module
     * injects.
     */
    @Provides
    fun provideGalleryPrefetcher(
        contentStateController: ContentStateController, contentSubscriptions: ContentSubscriptions,
        blockedContentManager: BlockedContentManager, trackingValueProvider: TrackingValueProvider,
        logsInfoWatcher: LogsInfoWatcher, loadRangeCalculator: LoadRangeCalculator, prefetchConfig: PrefetchConfig,
        mediaCacheManager: MediaCacheManager, experimentTimings: ExperimentTimings
    ): GalleryPrefetcher = galleryPrefetcher ?: GalleryPrefetcher(
        contentStateController, contentSubscriptions, blockedContentManager, galleryItemsHolder, trackingValueProvider,
        provideGalleryController(logsInfoWatcher), loadRangeCalculator, prefetchConfig, mediaCacheManager, experimentTimings
    ).also { galleryPrefetcher = it }

    /**
     * Exposes the constructor's fragment to the graph as NewGalleryFragment.
     * provideGarraRiaPresenter takes its fragment through this binding.
     */
    @Provides
    fun getGalleryFragment(): NewGalleryFragment {
        return galleryFragment
    }

    /**
     * Three-way choice for the bottom panel. Shorts enabled gives the shorts control panel.
     * Otherwise isShortsHidden() gives a CombinedShortsItem. Otherwise the second bottom-panel
     * presenter is used. Only the Lazy in the chosen branch is resolved.
     */
    @Provides
    fun provideBottomPanelController(
        verticalFeedCriterion: ShortsVisibilityChecker,
        galleryBottomPanelPresenterLazy: Lazy<GalleryBottomPanelPresenter2>,
        xShortsGalleryControlPanelPresenter: Lazy<ShortsGalleryControlPanelPresenter>,
        shortsCriterion: ShortsCriterion
    ): ShortsItemBase {
        return if (shortsCriterion.isEnabled()) {
            xShortsGalleryControlPanelPresenter.get()!!
        } else {
            if (verticalFeedCriterion.isShortsHidden()) {
                // Built directly, so no Lazy is resolved in this branch.
                CombinedShortsItem()
            } else {
                galleryBottomPanelPresenterLazy.get()!!
            }
        }
    }

    @Provides
    fun provideLottieAnimatorPresenter(galleryLottieAnimatorPresenter: GallerySmileAnimator): SmileAnimationCallbacks {
        return galleryLottieAnimatorPresenter
    }

    @Provides
    fun providePrefetchPresenter(
        prefetchConfig: PrefetchConfig,
        verticalFeedCriterion: ShortsVisibilityChecker
    ): GalleryAttachCondition {
        // Creates a new attach condition on each request from the config's loadInMemory value and
        // the vertical-feed criterion.
        return GalleryAttachCondition(prefetchConfig.loadInMemory, verticalFeedCriterion)
    }

    /**
     * Returns the real item bottom-panel presenter in only one case: shorts disabled, the fragment
     * not a NewBanMonoGalleryFragment, and isShortsHidden() true. Every other combination returns
     * a CombinedShortsItem.
     */
    @Provides
    fun provideItemBottomPanelPresenter(
        verticalFeedCriterion: ShortsVisibilityChecker,
        itemBottomPanelPresenterLazy: Lazy<GalleryBottomPanelPresenter>,
        shortsCriterion: ShortsCriterion
    ): ShortsItemMarker {
        if (shortsCriterion.isEnabled()) return CombinedShortsItem()
        // Example: a ban mono fragment with shorts disabled returns CombinedShortsItem before the
        // vertical-feed criterion is consulted, so the presenter Lazy stays unresolved.
        return if (galleryFragment is NewBanMonoGalleryFragment) CombinedShortsItem() else if (verticalFeedCriterion.isShortsHidden()) itemBottomPanelPresenterLazy.get()!! else CombinedShortsItem()
    }

    @Provides
    internal fun provideGarraRiaDialog(
        criterion: ReviewEligibility,
        activityLazy: Lazy<Activity>,
        prefsLazy: Lazy<AppPreferences>,
        innerEventsTrackerLazy: Lazy<InnerEventsTracker>,
        garraRiaShouldShowManager: Lazy<GarraRiaGate>
    ): ReviewHost {
        // When canShowReview() is true the in-app review feature is built from the resolved
        // activity, prefs, tracker and gate. Otherwise a ReviewFeatureStub is returned and none of
        // the Lazy arguments are resolved.
        return if (criterion.canShowReview()) {
            InAppReviewFeatureImpl(
                activityLazy.get() as Activity, prefsLazy.get() as AppPreferences,
                innerEventsTrackerLazy.get() as InnerEventsTracker,
                garraRiaShouldShowManager.get() as GarraRiaGate
            )
        } else {
            ReviewFeatureStub()
        }
    }

    /**
     * The gallery's extra elements: ExtraElementsPresenter needs ViewedElementsViewModel and the
     * element counts, which the tree lacks, so the feed binds its items with no extra element.
     */
    @Provides
    fun provideFeedItemCallback(): FeedItemCallback = EmptyGalleryAdapterListener()

    /** No caller calls a member of these four yet: each gallery gets a plain one. */
    @Provides
    fun provideGalleryTagListener(): GalleryTagListener = object : GalleryTagListener {}

    /**
     * Each call evaluates a new object expression, so every request gets a new anonymous
     * OverlayFactory that uses only the interface's own members.
     */
    @Provides
    fun provideOverlayFactory(): OverlayFactory = object : OverlayFactory {}

    /**
     * The same pattern as the overlay factory: a new anonymous implementation on every request.
     */
    @Provides
    fun provideShowSmilesByDefaultCriterion(): ShowSmilesByDefaultCriterion = object : ShowSmilesByDefaultCriterion {}

    /**
     * A new anonymous BannerAdProvider per request, with no members of its own.
     */
    @Provides
    fun provideBannerAdProvider(): BannerAdProvider = object : BannerAdProvider {}
}
