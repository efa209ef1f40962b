package app.explore.grid;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.SingleCheck;

import feed.merge.GarlaVelMerger;

import feed.actions.CommentShareActionsProvider;
import feed.actions.ContentActionsMerger;
import feed.actions.GarlaVelShareActionsProvider;
import feed.actions.ProfileShareActionsProvider;
import feed.actions.ShareActionsMerger;
import feed.actions.SocialShareActionFilter;
import feed.actions.SocialShareActionsProvider;

import app.explore.content.ZenvoRixGridFragmentSetters;
import app.explore.coordinator.ExploreNavigator;
import app.explore.sections.FeedTransformer;
import app.info.ErrorStateView;
import app.share.ShareAppIcons;
import app.integration.SnapchatChecker;
import app.content.ShortsEligibility;
import app.boost2.BoostUpsellEligibility;
import app.chat.blocked.ChatFeatures;
import app.chat.criteria.ExperimentEnabledCriterion;
import app.studio.StudioAccessChecker;
import app.features.profile.PremiumPromoPolicy;

import toolbar.ToolbarController;
import qc0.FragmentViewStatesHolderImpl;
import grid.GridStateHelper;
import grid.GridPagingHelper;
import safemode.SafeModeShareActions;
import links.LinkShareActionsProvider;
import bottomsheet.BottomSheetViewBinder;
import app.playback.PlaybackScrollController;

import share.sheet.GalleryShareSheet;
import share.sheet.LinkShareView;

import mobi.garlavel.common.CommonFeedAdapterComponentInjector;
import mobi.garlavel.explore2.ui.element.content.fragment.grid.ZenvoRixGridFragment;
import mobi.garlavel.gallery.GallerySetters;
import app.toolbar.ToolbarFragmentInjector;

import ui.feed.holders.FeedHolderSetters;

/**
 * Entry point for the explore grid's dependency graph. createFactory is the only way in, since the
 * graph classes are private.
 */
public final class ZenvoRixGridComponent {
    /**
     * Each call returns a new factory, and the factory holds no state, so every component it
     * creates stands alone.
     */
    public static ZenvoRixGridComponent2.Factory createFactory() {
        return new ZenvoRixGridFactory();
    }

    /**
     * One instance serves one activity. Bindings are numbered 0 to 21 and built by
     * ZenvoRixGridProvider, which reads the fields below when get() is called, not when the
     * provider is created.
     */
    private static final class ZenvoRixGridComponentImpl implements ZenvoRixGridComponent2 {
        Provider<ToolbarController> toolbarControllerProvider;
        Provider<FragmentViewStatesHolderImpl> viewStatesHolderProvider;
        Provider<GarlaVelMerger> garlavelMergerProvider;
        Provider<GridStateHelper> gridStateHelperProvider;
        Provider<GridPagingHelper> gridPagingHelperProvider;
        Provider<ShareAppIcons> shareAppIconsProvider;
        Provider<SafeModeShareActions> safeModeShareActionsProvider;
        Provider<SnapchatChecker> snapchatCheckerProvider;
        Provider<SocialShareActionFilter> socialShareActionFilterProvider;
        Provider<SocialShareActionsProvider> socialShareActionsProvider;
        Provider<ShortsEligibility> shortsEligibilityProvider;
        Provider<BoostUpsellEligibility> boostUpsellEligibilityProvider;
        Provider<ChatFeatures> chatFeaturesProvider;
        Provider<ExperimentEnabledCriterion> experimentEnabledCriterionProvider;
        Provider<StudioAccessChecker> studioEligibilityProvider;
        Provider<GarlaVelShareActionsProvider> garlaVelShareActionsProvider;
        Provider<CommentShareActionsProvider> commentShareActionsProvider;
        Provider<ContentActionsMerger> contentActionsMergerProvider;
        Provider<LinkShareActionsProvider> linkShareActionsProvider;
        Provider<ShareActionsMerger> shareActionsMergerProvider;
        Provider<BottomSheetViewBinder> bottomSheetViewBinderProvider;
        Provider<GalleryShareSheet> galleryShareSheetProvider;
        Provider<LinkShareView> linkShareViewProvider;
        Provider<PlaybackScrollController> playbackScrollControllerProvider;

        /**
         * Instance initializers run before the constructor body, so this self-reference is already
         * set when initialize hands it to the providers.
         */
        private final ZenvoRixGridComponentImpl zenvoRixGridComponentImpl = this;
        private final AppCompatActivity activity;
        private final ZenvoRixGridDependencies dependencies;

        /**
         * activity and dependencies are set before initialize, and initialize calls no get(), so
         * no binding can see them unset.
         */
        ZenvoRixGridComponentImpl(ZenvoRixGridDependencies zenvoRixGridDependenciesParam, AppCompatActivity activityParam) {
            activity = activityParam;
            dependencies = zenvoRixGridDependenciesParam;
            initialize(zenvoRixGridDependenciesParam, activityParam);
        }

        /**
         * Static accessors let the nested provider class reach the private fields through the
         * component it was given.
         */
        static AppCompatActivity activity(ZenvoRixGridComponentImpl zenvoRixGridComponentImpl) {
            return zenvoRixGridComponentImpl.activity;
        }

        static ZenvoRixGridDependencies dependencies(ZenvoRixGridComponentImpl zenvoRixGridComponentImpl) {
            return zenvoRixGridComponentImpl.dependencies;
        }

        /**
         * Assignment order here is free only because nothing calls get(). Each provider reads
         * sibling fields at get() time, so every field must be set before inject. Ids do not
         * follow field order.
         */
        private void initialize(ZenvoRixGridDependencies zenvoRixGridDependenciesParam, AppCompatActivity activityParam) {
            toolbarControllerProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 0));
            viewStatesHolderProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 1));
            // One id-3 provider object is shared. It is stored directly in gridStateHelperProvider
            // and passed to d30.b_2.d for gridPagingHelperProvider.
            ZenvoRixGridProvider zenvoRixGridProvider = new ZenvoRixGridProvider(zenvoRixGridComponentImpl, 3);
            gridStateHelperProvider = zenvoRixGridProvider;
            gridPagingHelperProvider = dagger.internal.DoubleCheck.provider(zenvoRixGridProvider);
            garlavelMergerProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 2));
            // Ids 7 and 12 to 16 are wrapped by SingleCheck.a. The other wrapped ids use d30.b_2.d.
            shareAppIconsProvider = SingleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 7));
            safeModeShareActionsProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 9));
            snapchatCheckerProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 10));
            socialShareActionFilterProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 8));
            socialShareActionsProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 6));
            shortsEligibilityProvider = SingleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 12));
            boostUpsellEligibilityProvider = SingleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 13));
            chatFeaturesProvider = SingleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 14));
            experimentEnabledCriterionProvider = SingleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 15));
            studioEligibilityProvider = SingleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 16));
            garlaVelShareActionsProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 11));
            commentShareActionsProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 17));
            contentActionsMergerProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 18));
            linkShareActionsProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 19));
            shareActionsMergerProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 5));
            bottomSheetViewBinderProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 20));
            // Same pattern for id 4: galleryShareSheetProvider holds the plain provider, and
            // linkShareViewProvider holds the d30.b_2.d result of that same object.
            ZenvoRixGridProvider zenvoRixGridProvider2 = new ZenvoRixGridProvider(zenvoRixGridComponentImpl, 4);
            galleryShareSheetProvider = zenvoRixGridProvider2;
            linkShareViewProvider = dagger.internal.DoubleCheck.provider(zenvoRixGridProvider2);
            playbackScrollControllerProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixGridProvider<>(zenvoRixGridComponentImpl, 21));
        }

        /**
         * Setters run in the order shown. viewStatesHolderProvider.get() is called twice, once for
         * each setter. ErrorStateView and FeedTransformer are new objects on every injection.
         */
        private ZenvoRixGridFragment injectZenvoRixGridFragment(ZenvoRixGridFragment zenvoRixGridFragment) {
            ToolbarFragmentInjector.injectToolbarController(zenvoRixGridFragment, toolbarControllerProvider.get());
            ToolbarFragmentInjector.injectViewStatesHolder(zenvoRixGridFragment, viewStatesHolderProvider.get());
            CommonFeedAdapterComponentInjector.setFeedController(zenvoRixGridFragment, new ErrorStateView());
            CommonFeedAdapterComponentInjector.setStateHandler(zenvoRixGridFragment, viewStatesHolderProvider.get());
            // Values from dependencies are fetched and passed through Preconditions.c on each call. None are
            // stored in this component.
            GallerySetters.setSnackHelper(zenvoRixGridFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getSnackHelper()));
            FeedHolderSetters.setMenuCacheRepository(zenvoRixGridFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getMenuCacheRepository()));
            FeedHolderSetters.setGarlaVelMerger(zenvoRixGridFragment, garlavelMergerProvider.get());
            // A new ExploreNavigator is built on every injection.
            ZenvoRixGridFragmentSetters.setGridDataSource(zenvoRixGridFragment, createExploreCoordinator());
            ZenvoRixGridFragmentSetters.setGridAdapter(zenvoRixGridFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getExoPlayerFactory()));
            ZenvoRixGridFragmentSetters.setGridRouter(zenvoRixGridFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getFeedCacheOrmRepository()));
            ZenvoRixGridFragmentSetters.setGridAnalytics(zenvoRixGridFragment, linkShareViewProvider.get());
            ZenvoRixGridFragmentSetters.setShareHandler(zenvoRixGridFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getShareController()));
            ZenvoRixGridFragmentSetters.setGridNavigator(zenvoRixGridFragment, new FeedTransformer());
            ZenvoRixGridFragmentSetters.setGridPresenter(zenvoRixGridFragment, playbackScrollControllerProvider.get());
            ZenvoRixGridFragmentSetters.setGridLayoutProvider(zenvoRixGridFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getZenvoRixSimpleCacheProvider()));
            return zenvoRixGridFragment;
        }

        /**
         * Public entry point. It delegates to the helper and ignores the fragment the helper
         * returns.
         */
        @Override
        public void inject(ZenvoRixGridFragment zenvoRixGridFragment) {
            injectZenvoRixGridFragment(zenvoRixGridFragment);
        }

        /**
         * Despite the name, this returns an ExploreNavigator wrapping the coordinator taken from
         * dependencies. It builds a new one on every call.
         */
        ExploreNavigator createExploreCoordinator() {
            return new ExploreNavigator(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getExploreCoordinator()));
        }

        /**
         * Despite the name, this returns a ProfileShareActionsProvider, new on each call. Only
         * case 5 calls it.
         */
        ProfileShareActionsProvider createOffersPresenter() {
            return new ProfileShareActionsProvider(safeModeShareActionsProvider.get());
        }

        /**
         * Builds a new PremiumPromoPolicy on each call from six dependency values. Cases 5 and 11
         * both call it, so a ShareActionsMerger and the GarlaVelShareActionsProvider passed to it
         * hold two separate policy objects.
         */
        PremiumPromoPolicy createPaidPolicy() {
            return new PremiumPromoPolicy(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getGarlaVelAppExperimentsHelper()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getAuthSessionManager()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getPaidSubscriptionCriterion()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getPrefsEditor()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getLimitedTimeOfferManager()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl).getTrialManager()));
        }

        /**
         * Provider for binding number id. It holds no value of its own, and each get() runs the
         * matching case against the component's fields as they are at that moment.
         */
        private static final class ZenvoRixGridProvider<T> implements Provider<T> {
            private final ZenvoRixGridComponentImpl zenvoRixGridComponentImpl;

            private final int id;

            /**
             * Any id is accepted here. An id outside 0 to 21 fails only when get() is called.
             */
            ZenvoRixGridProvider(ZenvoRixGridComponentImpl zenvoRixGridComponentImplParam, int idParam) {
                zenvoRixGridComponentImpl = zenvoRixGridComponentImplParam;
                id = idParam;
            }

            // Creates the binding selected by id.
            @Override
            public T get() {
                // Dependencies by id: 4 needs 5 and 20; 5 needs 6, 11, 17, 18 and 19; 6 needs 7, 8
                // and 9; 8 needs 9 and 10; 11 needs 9 and 12 to 16; 2 reads
                // gridPagingHelperProvider. Casts to T are unchecked, so an id stored in a field
                // of the wrong type fails with ClassCastException where the value is used, not
                // here.
                switch (id) {
                    case 0:
                        return (T) new ToolbarController(activity(zenvoRixGridComponentImpl));
                    case 1:
                        return (T) new FragmentViewStatesHolderImpl();
                    case 2:
                        return (T) new GarlaVelMerger(zenvoRixGridComponentImpl.gridPagingHelperProvider.get());
                    case 3:
                        return (T) new GridStateHelper();
                    case 4:
                        // dependencies are reached through the component's self-reference, which
                        // is the same object as zenvoRixGridComponentImpl.
                        return (T) new GalleryShareSheet(zenvoRixGridComponentImpl.shareActionsMergerProvider.get(), activity(zenvoRixGridComponentImpl), zenvoRixGridComponentImpl.bottomSheetViewBinderProvider.get(), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getSnackHelper()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getInnerAnalytic()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getShareController()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getShortsCriterion()));
                    case 5:
                        return (T) new ShareActionsMerger(zenvoRixGridComponentImpl.socialShareActionsProvider.get(), zenvoRixGridComponentImpl.createOffersPresenter(), zenvoRixGridComponentImpl.garlaVelShareActionsProvider.get(), zenvoRixGridComponentImpl.commentShareActionsProvider.get(), zenvoRixGridComponentImpl.contentActionsMergerProvider.get(), zenvoRixGridComponentImpl.linkShareActionsProvider.get(), zenvoRixGridComponentImpl.createPaidPolicy());
                    case 6:
                        return (T) new SocialShareActionsProvider(zenvoRixGridComponentImpl.shareAppIconsProvider.get(), zenvoRixGridComponentImpl.socialShareActionFilterProvider.get(), zenvoRixGridComponentImpl.safeModeShareActionsProvider.get());
                    case 7:
                        return (T) new ShareAppIcons(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getContext()));
                    case 8:
                        return (T) new SocialShareActionFilter(zenvoRixGridComponentImpl.safeModeShareActionsProvider.get(), zenvoRixGridComponentImpl.snapchatCheckerProvider.get(), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getContext()));
                    case 9:
                        return (T) new SafeModeShareActions(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getGarlaVelAppExperimentsHelper()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getStoreSafeModeCriterion()));
                    case 10:
                        return (T) new SnapchatChecker(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getContext()));
                    case 11:
                        return (T) new GarlaVelShareActionsProvider(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getAuthSessionManager()), zenvoRixGridComponentImpl.shortsEligibilityProvider.get(), zenvoRixGridComponentImpl.safeModeShareActionsProvider.get(), zenvoRixGridComponentImpl.boostUpsellEligibilityProvider.get(), zenvoRixGridComponentImpl.chatFeaturesProvider.get(), zenvoRixGridComponentImpl.experimentEnabledCriterionProvider.get(), zenvoRixGridComponentImpl.studioEligibilityProvider.get(), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getGarlaVelAppFeaturesHelper()), zenvoRixGridComponentImpl.createPaidPolicy(), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getPaidSubscriptionCriterion()));
                    case 12:
                        return (T) new ShortsEligibility(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getPaidSubscriptionCriterion()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getAuthSessionManager()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getShortsCriterion()));
                    case 13:
                        return (T) new BoostUpsellEligibility(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getGarlaVelAppExperimentsHelper()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getGarlaVelAppFeaturesHelper()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getBoostPostUpsellCriterion()));
                    case 14:
                        return (T) new ChatFeatures(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getGarlaVelAppExperimentsHelper()));
                    case 15:
                        return (T) new ExperimentEnabledCriterion(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getGarlaVelAppExperimentsHelper()));
                    case 16:
                        return (T) new StudioAccessChecker(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getGarlaVelAppExperimentsHelper()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixGridComponentImpl.zenvoRixGridComponentImpl).getStudioCriterion()));
                    case 17:
                        return (T) new CommentShareActionsProvider(zenvoRixGridComponentImpl.safeModeShareActionsProvider.get());
                    case 18:
                        return (T) new ContentActionsMerger();
                    case 19:
                        return (T) new LinkShareActionsProvider(zenvoRixGridComponentImpl.safeModeShareActionsProvider.get());
                    case 20:
                        return (T) new BottomSheetViewBinder(activity(zenvoRixGridComponentImpl));
                    case 21:
                        return (T) new PlaybackScrollController();
                }
                // Reached only for an id with no case, that is, one outside 0 to 21.
                throw new AssertionError(id);
            }
        }
    }

    /**
     * Creates a new component on every call. The components it returns share nothing.
     */
    private static final class ZenvoRixGridFactory implements ZenvoRixGridComponent2.Factory {
        @Override
        public ZenvoRixGridComponent2 create(ZenvoRixGridDependencies zenvoRixGridDependenciesParam, AppCompatActivity activityParam) {
            // Both arguments go through Preconditions.a before construction. The component then keeps them
            // for its whole life.
            Preconditions.checkNotNull(zenvoRixGridDependenciesParam);
            Preconditions.checkNotNull(activityParam);
            return new ZenvoRixGridComponentImpl(zenvoRixGridDependenciesParam, activityParam);
        }
    }
}
