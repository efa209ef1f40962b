/*
 * Fills the dependencies of a NewGalleryFragment one at a time, each static method taking the
 * fragment and one collaborator and assigning it to a public field. The methods do not depend on
 * each other and can run in any order. Nothing here supplies defaults, so a field whose setter is
 * never called keeps whatever value the fragment itself gives it. Method names do not follow field
 * names, so the parameter type is the reliable guide to which field a setter fills. Several
 * parameter types have no import and therefore resolve from this same package.
 */
package app.gallery.bind;

import ads.autoopen.FeedAdsCriterion;
import app.ads.nativead2.BannerAdController;
import ads.scroll.AdsScrollListener2;
import androidx.lifecycle.ViewModelProvider;
import apshow.ApShowManager;
import app.solrifen.BanPopupController;
import app.cache.dao.FrequencyStateDao;
import app.comments.ui.CommentsLoadingNotifier;
import app.content.actions2.ContentActionsViewModel;
import app.content.tracking.GalleryContentViewedPositionController;
import app.feed.HardcodeFeedState;
import app.feed3.BannerAdProvider;
import app.feed3.ShowSmilesByDefaultCriterion;
import app.feed3.ViewHolderBinder;
import app.gallery.HapticFeedbackPerformer;
import app.gallery.RecyclerVisibleRange;
import app.gallery.actions2.GalleryAction;
import app.gallery.content.PlaybackTimeSettings;
import app.gallery.items.VideoTimeBarController;
import app.gallery.overlay.GalleryOverlayController;
import app.gallery.player.SinglePlayerHolder;
import app.gallery.policy.GalleryUnsmileVisibility;
import app.gallery.policy.VerticalFeedExperiments;
import gallery.state.GalleryStateRelay;
import gallery.state.GalleryTitleProvider;
import gallery.state2.GalleryTransitionHandler;
import app.gallery.tags.HorizontalTagsPresenter;
import app.gallery.tracking.ContentViewTracker;
import app.gallery.tracking.FeedFeatureChecker;
import app.icon.viewmodel.LastActionViewModel;
import app.navigation3.AppFlowCoordinator;
import app.prefetch.FeedPositionHolder;
import app.premium.entry.PremiumEntryPoints;
import app.shorts.ShortsVisibilityChecker;
import app.shorts.base.ShortsItemBase;
import app.viewlistener.ViewPositionListener;
import audio.AudioController;
import auth.AuthSessionManager;
import bannermapping.BannerContentMappingProvider;
import app.gallery.blockedusers.GalleryBlockedUserController;
import chat.invite.InvitesPresenter;
import co.telralio.toast.ToastShowController;
import comments2.CommentsFragmentPresenter;
import comments2.CommentsPage;
import comments2.SummarySlidingPanelPresenter;
import comments2.TopFragmentsController;
import contentrestore.ContentRestoreChecker;
import app.deviceid.KeyboardController;
import app.gallery.experiment.ExperimentView;
import feed.extraelements.FeedItemCallback;
import feed.merge.GalleryController;
import feed.merge.GalleryItemsHolder;
import feed.merge.GalleryItemsStore;
import feed.merge.ListMerger;
import feed.merge.ListenerHolder;
import frozen.FrozenController;
import gallery.GalleryRestErrorPresenter;
import gallery.contentids.ContentIdsListener;
import gallery.upload.UploadCaptchaReceiver;
import galleryadapter.GalleryAdapterSource;
import galleryitems.PagerComponentsHolder;
import welratec.PagerScrollNotifier;
import interstitial.InterstitialInFeedController;
import interstitialaction.InterstitialActionCriterion;
import intro.IntroManager;
import intro.IntroViewController;
import mobi.garlavel.app.features.ShortsCriterion;
import mobi.garlavel.app.features.criterion.prefetch.PrefetchConfig;
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem;
import mobi.garlavel.gallery_new.NewGalleryFragment;
import mobi.garlavel.gallery_new.OverlayController;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.social.share.ShareController;
import nativeadshare.NativeAdSharePopupViewController;
import offerfeed.OfferFeedManager;
import status.PageTransformNotifier;
import app.gallery.pagination.PaginationController;
import app.player.position.PositionController;
import promo2.ContentAdsCriterion;
import rating.RatingHelper;
import referrer.ReferrerStorage;
import sharing2.SharePresenter;
import shufflechannel.ShuffleChannelManager;
import stateorm.StateOrmRepository;
import ui.gallery.smile.GallerySmileAnimator;
import ui.zoom.ZoomState;
import gallery.GalleryUxStateController;

/**
 * Setter injector for {@link NewGalleryFragment}
 */
public final class GalleryFragmentInjector {
  /**
   * Despite the overlay in its name, this fills the fragment's content view tracker; the reference
   * is stored as passed, without a null check.
   */
  public static void setGalleryOverlay(NewGalleryFragment fragment,
      ContentViewTracker contentViewTracker) {
    fragment.contentViewTracker = contentViewTracker;
  }

  /**
   * A second call replaces the earlier presenter rather than adding to it.
   */
  public static void setGalleryHeaderPresenter(NewGalleryFragment fragment,
      SummarySlidingPanelPresenter topSlidePanelPresenter) {
    fragment.topSlidePanelPresenter = topSlidePanelPresenter;
  }

  /**
   * A FeedFeatureChecker is stored here, so look for this setter by parameter type rather than by
   * the footer in its name.
   */
  public static void setGalleryFooterPresenter(NewGalleryFragment fragment,
      FeedFeatureChecker feedFeatureChecker) {
    fragment.feedFeatureChecker = feedFeatureChecker;
  }

  /**
   * The field is typed GalleryAction, so any GalleryAction implementation is accepted.
   */
  public static void setGalleryInteractor(NewGalleryFragment fragment,
      GalleryAction unreadCountersManager) {
    fragment.unreadCountersManager = unreadCountersManager;
  }

  /**
   * The fragment keeps the same FrequencyStateDao reference; plain assignment makes no copy.
   */
  public static void setGalleryScreenshotHelper(NewGalleryFragment fragment,
      FrequencyStateDao frequencyStateDao) {
    fragment.frequencyStateDao = frequencyStateDao;
  }

  /**
   * Null is accepted and stored, which leaves the fragment with no visibility checker.
   */
  public static void setGalleryPlaybackHelper(NewGalleryFragment fragment,
      ShortsVisibilityChecker verticalFeedCriterion) {
    fragment.verticalFeedCriterion = verticalFeedCriterion;
  }

  /**
   * Nothing here orders this call against the other setters.
   */
  public static void setGalleryPagerHelper(NewGalleryFragment fragment,
      FrozenController frozenController) {
    fragment.frozenController = frozenController;
  }

  /**
   * The fragment receives an androidx ViewModelProvider.Factory, which ViewModelProvider uses to
   * build ViewModel instances whose constructors take arguments.
   */
  public static void setGalleryViewModelFactory(NewGalleryFragment fragment,
      ViewModelProvider.Factory viewModelFactory) {
    fragment.viewModelFactory = viewModelFactory;
  }

  /**
   * The generic argument is fixed to GalleryAdapterItem, so a listener for another item type does
   * not compile here.
   */
  public static void setGalleryAdapterRouter(NewGalleryFragment fragment,
      AdsScrollListener2<GalleryAdapterItem> adsScrollListener) {
    fragment.adsScrollListener = adsScrollListener;
  }

  /**
   * A FeedAdsCriterion from the auto-open ads package is stored; the share in the method name does
   * not describe it.
   */
  public static void setGalleryShareHelper(NewGalleryFragment fragment,
      FeedAdsCriterion noHideBannerWithNativeAdCriterion) {
    fragment.noHideBannerWithNativeAdCriterion = noHideBannerWithNativeAdCriterion;
  }

  /**
   * The GalleryAdapterSource is shared with the caller, not cloned.
   */
  public static void setGalleryActionHelper(NewGalleryFragment fragment,
      GalleryAdapterSource galleryAdapterItemsDelegate) {
    fragment.galleryAdapterItemsDelegate = galleryAdapterItemsDelegate;
  }

  /**
   * The method accepts a ViewPositionListener; the report in its name has no bearing on the stored
   * value.
   */
  public static void setGalleryReportPresenter(NewGalleryFragment fragment,
      ViewPositionListener positionItemViewController) {
    fragment.positionItemViewController = positionItemViewController;
  }

  /**
   * The caller keeps ownership of the controller and may hand the same instance to other
   * fragments.
   */
  public static void setGalleryCommentHelper(NewGalleryFragment fragment,
      GalleryBlockedUserController galleryBlockedUserController) {
    fragment.galleryBlockedUserController = galleryBlockedUserController;
  }

  /**
   * Repeated injection overwrites the earlier PlaybackTimeSettings.
   */
  public static void setGalleryVideoPresenter(NewGalleryFragment fragment,
      PlaybackTimeSettings playbackTimeSettings) {
    fragment.playbackTimeSettings = playbackTimeSettings;
  }

  /**
   * The field holds a ShortsItemBase, so any subtype of it can be injected here.
   */
  public static void setGalleryLikeHelper(NewGalleryFragment fragment,
      ShortsItemBase galleryBottomPanelPresenter) {
    fragment.galleryBottomPanelPresenter = galleryBottomPanelPresenter;
  }

  /**
   * The presenter is stored without any validation of its state.
   */
  public static void setGallerySubscribeHelper(NewGalleryFragment fragment,
      HorizontalTagsPresenter horizontalTagsPresenter) {
    fragment.horizontalTagsPresenter = horizontalTagsPresenter;
  }

  /**
   * GalleryPrefetcher resolves from this package. It fills galleryContentLoadDispatcher, while
   * setGalleryPrefetcher fills a different field.
   */
  public static void setGalleryFeatureToggle(NewGalleryFragment fragment,
      GalleryPrefetcher galleryContentLoadDispatcher) {
    fragment.galleryContentLoadDispatcher = galleryContentLoadDispatcher;
  }

  /**
   * The menu in the method name does not describe the VideoTimeBarController it stores.
   */
  public static void setGalleryMenuHelper(NewGalleryFragment fragment,
      VideoTimeBarController timeBarController) {
    fragment.timeBarController = timeBarController;
  }

  /**
   * Here the method name matches the parameter, but the setter still performs no check.
   */
  public static void setGalleryRatingHelper(NewGalleryFragment fragment, RatingHelper ratingHelper) {
    fragment.ratingHelper = ratingHelper;
  }

  /**
   * The ToastShowController from the toast package is stored as given.
   */
  public static void setGalleryToastHelper(NewGalleryFragment fragment,
      ToastShowController toastShowController) {
    fragment.toastShowController = toastShowController;
  }

  /**
   * Despite its navigator name, this stores the GalleryRestErrorPresenter.
   */
  public static void setGalleryNavigator(NewGalleryFragment fragment,
      GalleryRestErrorPresenter galleryRestErrorPresenter) {
    fragment.galleryRestErrorPresenter = galleryRestErrorPresenter;
  }

  /**
   * ZoomState is kept by reference, so changes made through any other holder of the same object
   * are visible to the fragment.
   */
  public static void setGalleryTransitionHelper(NewGalleryFragment fragment, ZoomState zoomState) {
    fragment.zoomState = zoomState;
  }

  /**
   * The binder is only stored; nothing is bound at injection time.
   */
  public static void setGalleryDataProvider(NewGalleryFragment fragment,
      ViewHolderBinder viewHolderBinder) {
    fragment.viewHolderBinder = viewHolderBinder;
  }

  /**
   * A GallerySmileAnimator fills the field named for a Lottie presenter, so match this setter by
   * type.
   */
  public static void setGalleryPreloader(NewGalleryFragment fragment,
      GallerySmileAnimator galleryLottieAnimationPresenter) {
    fragment.galleryLottieAnimationPresenter = galleryLottieAnimationPresenter;
  }

  /**
   * The field named createViewModel holds a PositionController.
   */
  public static void setGalleryMediaHelper(NewGalleryFragment fragment,
      PositionController createViewModel) {
    fragment.createViewModel = createViewModel;
  }

  /**
   * The PaginationController is assigned as is; the order of this call relative to the others does
   * not matter here.
   */
  public static void setGalleryDialogHelper(NewGalleryFragment fragment,
      PaginationController galleryPaginationManager) {
    fragment.galleryPaginationManager = galleryPaginationManager;
  }

  /**
   * The HapticFeedbackPerformer goes into the fragment's recycler haptics field.
   */
  public static void setGalleryBlockHelper(NewGalleryFragment fragment,
      HapticFeedbackPerformer galleryRecyclerViewHapticManager) {
    fragment.galleryRecyclerViewHapticManager = galleryRecyclerViewHapticManager;
  }

  /**
   * GallerySnackHelper resolves from this package, because it has no import.
   */
  public static void setGalleryFlowHelper(NewGalleryFragment fragment,
      GallerySnackHelper gallerySnackViewer) {
    fragment.gallerySnackViewer = gallerySnackViewer;
  }

  /**
   * A GalleryTitleProvider fills the save-id provider field; the same reference is kept.
   */
  public static void setGalleryTitleProvider(NewGalleryFragment fragment,
      GalleryTitleProvider galleryStateSaveIdProvider) {
    fragment.galleryStateSaveIdProvider = galleryStateSaveIdProvider;
  }

  /**
   * This setter stores a GalleryOverlayController; the GalleryPrefetcher type itself is set by
   * setGalleryFeatureToggle.
   */
  public static void setGalleryPrefetcher(NewGalleryFragment fragment,
      GalleryOverlayController galleryTutorialOverlayController) {
    fragment.galleryTutorialOverlayController = galleryTutorialOverlayController;
  }

  /**
   * The GalleryStateRelay from gallery.state is kept in the fragment's UI state provider field.
   */
  public static void setGalleryCacheHelper(NewGalleryFragment fragment,
      GalleryStateRelay galleryUIStateProvider) {
    fragment.galleryUIStateProvider = galleryUIStateProvider;
  }

  /**
   * The fragment gets a javax.inject.Provider rather than an instance, so it decides when to call
   * get. Whether each get returns a fresh GalleryTransitionHandler depends on how the provider was
   * built.
   */
  public static void setGalleryPresenterFactory(NewGalleryFragment fragment,
      javax.inject.Provider<GalleryTransitionHandler> galleryUXStateSlidingPanelHelperProvider) {
    fragment.galleryUXStateSlidingPanelHelperProvider = galleryUXStateSlidingPanelHelperProvider;
  }

  /**
   * WelraTecRelay resolves from this package. Sets galleryViewItemEventListener.
   */
  public static void setGalleryTabHelper(NewGalleryFragment fragment,
      WelraTecRelay galleryViewItemEventListener) {
    fragment.galleryViewItemEventListener = galleryViewItemEventListener;
  }

  /**
   * The RecyclerVisibleRange is held by reference, not copied.
   */
  public static void setGalleryBlockPresenter(NewGalleryFragment fragment,
      RecyclerVisibleRange galleryVisibleItemsRangeProvider) {
    fragment.galleryVisibleItemsRangeProvider = galleryVisibleItemsRangeProvider;
  }

  /**
   * The InvitesPresenter from chat.invite is assigned to the invite notifications field.
   */
  public static void setGalleryKeyHelper(NewGalleryFragment fragment,
      InvitesPresenter inAppInviteNotificationsController) {
    fragment.inAppInviteNotificationsController = inAppInviteNotificationsController;
  }

  /**
   * The criterion is written straight into the public field.
   */
  public static void setGalleryVoteHelper(NewGalleryFragment fragment,
      InterstitialActionCriterion interstitialActionCriterion) {
    fragment.interstitialActionCriterion = interstitialActionCriterion;
  }

  /**
   * The in-feed interstitial controller is stored; passing null is not rejected.
   */
  public static void setGalleryRecommendHelper(NewGalleryFragment fragment,
      InterstitialInFeedController interstitialInFeedShowManager) {
    fragment.interstitialInFeedShowManager = interstitialInFeedShowManager;
  }

  /**
   * A ContentAdsCriterion goes into adsDisableManager; the tracker in the method name does not
   * describe it.
   */
  public static void setGalleryTrackerHelper(NewGalleryFragment fragment,
      ContentAdsCriterion adsDisableManager) {
    fragment.adsDisableManager = adsDisableManager;
  }

  /**
   * IntroManager and the IntroViewController of setGalleryTagPresenter are set separately, so
   * injecting one does not supply the other.
   */
  public static void setGalleryTagHelper(NewGalleryFragment fragment,
      IntroManager introManager) {
    fragment.introManager = introManager;
  }

  /**
   * ReferrerStorage is kept under a field named for conversion attributes, and the stored type is
   * only ReferrerStorage.
   */
  public static void setGalleryImageHelper(NewGalleryFragment fragment,
      ReferrerStorage appsFlyerConversionAttrsRepository) {
    fragment.appsFlyerConversionAttrsRepository = appsFlyerConversionAttrsRepository;
  }

  /**
   * Supplies the intro view controller that pairs with the IntroManager set by
   * setGalleryTagHelper.
   */
  public static void setGalleryTagPresenter(NewGalleryFragment fragment,
      IntroViewController introViewController) {
    fragment.introViewController = introViewController;
  }

  /**
   * The AudioController is stored as passed; sharing one instance across screens is up to the
   * caller.
   */
  public static void setGalleryAdHelper(NewGalleryFragment fragment,
      AudioController audioController) {
    fragment.audioController = audioController;
  }

  /**
   * GalleryItemsStore and the GalleryItemsHolder set by setGalleryStateHelper are separate fields,
   * and each needs its own call.
   */
  public static void setGalleryCounterHelper(NewGalleryFragment fragment,
      GalleryItemsStore itemsData) {
    fragment.itemsData = itemsData;
  }

  /**
   * The BannerAdController from app.ads.nativead2 fills the banner controller field.
   */
  public static void setGalleryScrollHelper(NewGalleryFragment fragment,
      BannerAdController bannerAdController) {
    fragment.bannerAdController = bannerAdController;
  }

  /**
   * The holder is kept apart from the GalleryItemsStore that setGalleryCounterHelper sets.
   */
  public static void setGalleryStateHelper(NewGalleryFragment fragment,
      GalleryItemsHolder itemsProvider) {
    fragment.itemsProvider = itemsProvider;
  }

  /**
   * The SharePresenter goes into the share popup field; setGalleryShareData stores the separate
   * ShareController.
   */
  public static void setGalleryErrorHelper(NewGalleryFragment fragment,
      SharePresenter contentSharePopupViewController) {
    fragment.contentSharePopupViewController = contentSharePopupViewController;
  }

  /**
   * The KeyboardController from app.deviceid is assigned unchanged.
   */
  public static void setGalleryShareRouter(NewGalleryFragment fragment,
      KeyboardController keyboardController) {
    fragment.keyboardController = keyboardController;
  }

  /**
   * ActionSheetFragmentFactory has no import and resolves from this package.
   */
  public static void setGalleryPanelHelper(NewGalleryFragment fragment,
      ActionSheetFragmentFactory fragmentFactory) {
    fragment.fragmentFactory = fragmentFactory;
  }

  /**
   * LastActionViewModel is injected as a ready object, not built through the factory set by
   * setGalleryViewModelFactory.
   */
  public static void setGalleryLoadHelper(NewGalleryFragment fragment,
      LastActionViewModel lastActionViewModel) {
    fragment.lastActionViewModel = lastActionViewModel;
  }

  /**
   * The GalleryUxStateController from the gallery package is kept as the UX state controller.
   */
  public static void setGalleryWindowHelper(NewGalleryFragment fragment,
      GalleryUxStateController galleryUXStateController) {
    fragment.galleryUXStateController = galleryUXStateController;
  }

  /**
   * A FeedPositionHolder fills the field named for a menu cache, so match this setter by type.
   */
  public static void setGalleryResultHelper(NewGalleryFragment fragment,
      FeedPositionHolder menuCacheRepository) {
    fragment.menuCacheRepository = menuCacheRepository;
  }

  /**
   * No state is read from HardcodeFeedState at injection time; it is only stored.
   */
  public static void setGalleryLayoutHelper(NewGalleryFragment fragment,
      HardcodeFeedState hardcodeFeedController) {
    fragment.hardcodeFeedController = hardcodeFeedController;
  }

  /**
   * The native ad share popup controller is stored by reference.
   */
  public static void setGalleryGestureHelper(NewGalleryFragment fragment,
      NativeAdSharePopupViewController nativeAdSharePopupViewController) {
    fragment.nativeAdSharePopupViewController = nativeAdSharePopupViewController;
  }

  /**
   * VerticalFeedExperiments fills a field named for the horizontal feed design, so match this
   * setter by type.
   */
  public static void setGalleryPagingHelper(NewGalleryFragment fragment,
      VerticalFeedExperiments horizontalFeedNewDesignCriterion) {
    fragment.horizontalFeedNewDesignCriterion = horizontalFeedNewDesignCriterion;
  }

  /**
   * The OfferFeedManager is assigned as given.
   */
  public static void setGalleryPollHelper(NewGalleryFragment fragment,
      OfferFeedManager offerFeedManager) {
    fragment.offerFeedManager = offerFeedManager;
  }

  /**
   * The ApShowManager is written directly, with no check.
   */
  public static void setGalleryEventHelper(NewGalleryFragment fragment,
      ApShowManager apShowManager) {
    fragment.apShowManager = apShowManager;
  }

  /**
   * Despite its factory name, this stores the OverlayController from the gallery_new package.
   */
  public static void setGalleryFragmentFactory(NewGalleryFragment fragment,
      OverlayController overlayController) {
    fragment.overlayController = overlayController;
  }

  /**
   * AuthSessionManager is held by reference, so the fragment shares session state with every other
   * holder of that object.
   */
  public static void setGalleryCoordinator(NewGalleryFragment fragment,
      AuthSessionManager authSessionManager) {
    fragment.authSessionManager = authSessionManager;
  }

  /**
   * The pager scroll notifier is set separately, by setGalleryCommentsHelper.
   */
  public static void setGalleryExtrasHelper(NewGalleryFragment fragment,
      PageTransformNotifier pageTransformNotifier) {
    fragment.pageTransformNotifier = pageTransformNotifier;
  }

  /**
   * The BanPopupController from app.solrifen is kept unchanged.
   */
  public static void setGalleryStorageHelper(NewGalleryFragment fragment,
      BanPopupController banPopupController) {
    fragment.banPopupController = banPopupController;
  }

  /**
   * The criterion is only stored; no default is computed here.
   */
  public static void setGalleryItemsHelper(NewGalleryFragment fragment,
      ShowSmilesByDefaultCriterion showSmilesByDefaultCriterion) {
    fragment.showSmilesByDefaultCriterion = showSmilesByDefaultCriterion;
  }

  /**
   * BannerAdProvider fills a different field from the BannerAdController set by
   * setGalleryScrollHelper.
   */
  public static void setGalleryItemsPresenter(NewGalleryFragment fragment,
      BannerAdProvider bannerAdProvider) {
    fragment.bannerAdProvider = bannerAdProvider;
  }

  /**
   * The PagerComponentsHolder is stored by reference.
   */
  public static void setGalleryBindingHelper(NewGalleryFragment fragment,
      PagerComponentsHolder pagerComponentsHolder) {
    fragment.pagerComponentsHolder = pagerComponentsHolder;
  }

  /**
   * The reaction in the method name does not describe the mapping provider it stores.
   */
  public static void setGalleryReactionHelper(NewGalleryFragment fragment,
      BannerContentMappingProvider bannerContentMappingProvider) {
    fragment.bannerContentMappingProvider = bannerContentMappingProvider;
  }

  /**
   * The PagerScrollNotifier from welratec fills the pager scroll field.
   */
  public static void setGalleryCommentsHelper(NewGalleryFragment fragment,
      PagerScrollNotifier pagerScrollNotifier) {
    fragment.pagerScrollNotifier = pagerScrollNotifier;
  }

  /**
   * The UploadCaptchaReceiver is stored; the menu in the method name does not describe it.
   */
  public static void setGalleryMenuPresenter(NewGalleryFragment fragment,
      UploadCaptchaReceiver uploadCaptchaReceiver) {
    fragment.uploadCaptchaReceiver = uploadCaptchaReceiver;
  }

  /**
   * PremiumEntryPoints fills the paywall entry point controller field.
   */
  public static void setGalleryReportHelper(NewGalleryFragment fragment,
      PremiumEntryPoints paywall4MainPremiumEntrypointController) {
    fragment.paywall4MainPremiumEntrypointController = paywall4MainPremiumEntrypointController;
  }

  /**
   * The CommentsLoadingNotifier is kept under the comments events field name.
   */
  public static void setGalleryFilterHelper(NewGalleryFragment fragment,
      CommentsLoadingNotifier commentsEventsManager) {
    fragment.commentsEventsManager = commentsEventsManager;
  }

  /**
   * The ExperimentView is stored as is.
   */
  public static void setGalleryAuthorHelper(NewGalleryFragment fragment,
      ExperimentView experimentView) {
    fragment.experimentView = experimentView;
  }

  /**
   * This comments presenter is separate from the CommentsPage set by setGalleryPageHelper and from
   * the SummarySlidingPanelPresenter set by setGalleryHeaderPresenter.
   */
  public static void setGalleryTimerHelper(NewGalleryFragment fragment,
      CommentsFragmentPresenter commentsFragmentPresenter) {
    fragment.commentsFragmentPresenter = commentsFragmentPresenter;
  }

  /**
   * A later call replaces the stored PrefetchConfig.
   */
  public static void setGalleryPrefetchConfig(NewGalleryFragment fragment,
      PrefetchConfig prefetchConfig) {
    fragment.prefetchConfig = prefetchConfig;
  }

  /**
   * The CommentsPage fills the comments slide panel field.
   */
  public static void setGalleryPageHelper(NewGalleryFragment fragment,
      CommentsPage commentsSlidePanelPresenter) {
    fragment.commentsSlidePanelPresenter = commentsSlidePanelPresenter;
  }

  /**
   * The AppFlowCoordinator is stored by reference.
   */
  public static void setGalleryChannelHelper(NewGalleryFragment fragment,
      AppFlowCoordinator appFlowCoordinator) {
    fragment.appFlowCoordinator = appFlowCoordinator;
  }

  /**
   * The GalleryController from feed.merge is kept under the contentData field.
   */
  public static void setGalleryCounter(NewGalleryFragment fragment,
      GalleryController contentData) {
    fragment.contentData = contentData;
  }

  /**
   * The ShareController from the social share package is stored separately from the
   * SharePresenter.
   */
  public static void setGalleryShareData(NewGalleryFragment fragment,
      ShareController shareController) {
    fragment.shareController = shareController;
  }

  /**
   * The merger is typed on GarlaVel, so a ListMerger of another element type does not compile
   * here.
   */
  public static void setGalleryContentProvider(NewGalleryFragment fragment,
      ListMerger<GarlaVel> contentFilter) {
    fragment.contentFilter = contentFilter;
  }

  /**
   * ContentActionsViewModel is injected as a ready object, not built through the view model
   * factory.
   */
  public static void setGalleryBadgeHelper(NewGalleryFragment fragment,
      ContentActionsViewModel contentActionsViewModel) {
    fragment.contentActionsViewModel = contentActionsViewModel;
  }

  /**
   * The ContentIdsListener fills the content ids field.
   */
  public static void setGalleryBoardHelper(NewGalleryFragment fragment,
      ContentIdsListener contentIdsManager) {
    fragment.contentIdsManager = contentIdsManager;
  }

  /**
   * ShortsCriterion is a different field from the ShortsVisibilityChecker set by
   * setGalleryPlaybackHelper.
   */
  public static void setGalleryShortsCriterion(NewGalleryFragment fragment,
      ShortsCriterion shortsCriterion) {
    fragment.shortsCriterion = shortsCriterion;
  }

  /**
   * A ListenerHolder is stored in the field named contentProvider, so match this setter by type.
   */
  public static void setGalleryViewHelper(NewGalleryFragment fragment,
      ListenerHolder contentProvider) {
    fragment.contentProvider = contentProvider;
  }

  /**
   * The visibility policy is assigned unchanged.
   */
  public static void setGalleryPagerPresenter(NewGalleryFragment fragment,
      GalleryUnsmileVisibility galleryUnsmileVisibility) {
    fragment.galleryUnsmileVisibility = galleryUnsmileVisibility;
  }

  /**
   * The ContentRestoreChecker is stored as passed.
   */
  public static void setGalleryUserHelper(NewGalleryFragment fragment,
      ContentRestoreChecker contentRestoreChecker) {
    fragment.contentRestoreChecker = contentRestoreChecker;
  }

  /**
   * The ShuffleChannelManager is kept by reference; the ZenmeLin gallery fragment takes a separate
   * ShuffleChannelCriterion through its own injector.
   */
  public static void setGalleryPlayerHelper(NewGalleryFragment fragment,
      ShuffleChannelManager shuffleChannelManager) {
    fragment.shuffleChannelManager = shuffleChannelManager;
  }

  /**
   * The viewed position controller fills the matching field.
   */
  public static void setGalleryMediaPresenter(NewGalleryFragment fragment,
      GalleryContentViewedPositionController contentViewedPositionController) {
    fragment.contentViewedPositionController = contentViewedPositionController;
  }

  /**
   * SinglePlayerHolder is held by reference, so the fragment shares that holder with everyone else
   * who has it.
   */
  public static void setGalleryFeedHelper(NewGalleryFragment fragment,
      SinglePlayerHolder singlePlayerHolder) {
    fragment.singlePlayerHolder = singlePlayerHolder;
  }

  /**
   * GalleryPanelStateListener has no import and resolves from this package.
   */
  public static void setGalleryViewer(NewGalleryFragment fragment,
      GalleryPanelStateListener extendedSlidingPanelListener) {
    fragment.extendedSlidingPanelListener = extendedSlidingPanelListener;
  }

  /**
   * The StateOrmRepository is stored as given.
   */
  public static void setGalleryLinkHelper(NewGalleryFragment fragment,
      StateOrmRepository stateOrmRepository) {
    fragment.stateOrmRepository = stateOrmRepository;
  }

  /**
   * The FeedItemCallback from feed.extraelements is written into the callback field.
   */
  public static void setGalleryAlertHelper(NewGalleryFragment fragment,
      FeedItemCallback feedItemCallback) {
    fragment.feedItemCallback = feedItemCallback;
  }

  /**
   * This is the last setter in the file, but the order of the methods carries no meaning.
   */
  public static void setGalleryStatusHelper(NewGalleryFragment fragment,
      TopFragmentsController topFragmentsController) {
    fragment.topFragmentsController = topFragmentsController;
  }
}
