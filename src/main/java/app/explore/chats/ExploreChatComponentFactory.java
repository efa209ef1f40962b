/*
 * Assembles the objects a ZenvoRixChatCompilationFragment needs. builder() hands out a factory
 * whose create checks its two arguments and builds one component, and that component keeps
 * provider fields for its bindings. Each field wraps an index-keyed ExploreChatDependencyProvider
 * whose get() constructs the object for that index, reading sibling fields through a
 * back-reference to the component and outside objects from ZenvoRixChatDependencies. DoubleCheck
 * and SingleCheck wrappers keep most bindings to one per component. Construction only wires
 * providers, so no object is built until inject runs; the first injection builds the shared
 * share-sheet graph, and later injections reuse it.
 */
package app.explore.chats;

import androidx.appcompat.app.AppCompatActivity;

import app.boost2.BoostUpsellEligibility;
import app.chat.blocked.ChatFeatures;
import app.chat.criteria.ExperimentEnabledCriterion;
import app.telletix.dao.TelleTixRepository;
import app.content.ShortsEligibility;
import app.chat.list2.ZenvoRixChatCompilationInjector;
import app.features.profile.PremiumPromoPolicy;
import app.info.ErrorStateView;
import app.integration.SnapchatChecker;
import app.share.ShareAppIcons;
import app.studio.StudioAccessChecker;
import bottomsheet.BottomSheetViewBinder;
import links.LinkShareActionsProvider;
import safemode.SafeModeShareActions;
import feed.actions.CommentShareActionsProvider;
import feed.actions.ContentActionsMerger;
import feed.actions.GarlaVelShareActionsProvider;
import feed.actions.ProfileShareActionsProvider;
import feed.actions.ShareActionsMerger;
import feed.actions.SocialShareActionFilter;
import feed.actions.SocialShareActionsProvider;
import feed.merge.GarlaVelMerger;
import messenger.chat.ChatOpenController;
import mobi.garlavel.common.CommonFeedAdapterComponentInjector;
import mobi.garlavel.explore2.ui.element.chats.common.compilation.ZenvoRixChatCompilationFragment;
import mobi.garlavel.gallery.GallerySetters;
import app.toolbar.ToolbarFragmentInjector;
import share.sheet.GalleryShareSheet;
import share.sheet.LinkShareView;
import toolbar.ToolbarController;
import grid.GridPagingHelper;
import ui.feed.holders.FeedHolderSetters;
import qc0.FragmentViewStatesHolderImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.SingleCheck;

/**
 * Creates instances of {@link ZenvoRixChatCompilationComponent}.
 */
public final class ExploreChatComponentFactory {
    /**
     * Each call returns a new factory. The factory keeps no state, so every component it creates
     * has its own set of memoized objects.
     */
    public static ZenvoRixChatCompilationComponent.Factory builder() {
        return new ExploreChatComponentBuilderImpl();
    }

    /**
     * One instance per create call. The memoized providers belong to the instance, so two
     * components never share a ToolbarController, a GalleryShareSheet or any other cached object.
     */
    private static final class ExploreChatComponentImpl implements ZenvoRixChatCompilationComponent {
        /**
         * Handed to every ExploreChatDependencyProvider so that its get() can read the other
         * provider fields, activity and dependencies of this same component at call time.
         */
        private final ExploreChatComponentImpl self = this;

        /**
         * The provider fields are package-private so ExploreChatDependencyProvider can read them.
         * Each is assigned once in initialize and must be set before any get() that reaches it
         * runs.
         */
        Provider<ToolbarController> snackHelperProvider;
        Provider<FragmentViewStatesHolderImpl> shareHelperProvider;
        Provider<GridPagingHelper> chatsAnalyticsProvider;
        Provider<GarlaVelMerger> menuRepositoryProvider;
        Provider<GridPagingHelper> chatsTrackerProvider;

        Provider<GalleryShareSheet> chatsScreenProvider;
        Provider<GalleryShareSheet> chatsHolderProvider;

        /**
         * Passed to cases 0, 4 and 20, so the ToolbarController, GalleryShareSheet and
         * BottomSheetViewBinder are tied to the activity the component was created with.
         */
        private final AppCompatActivity activity;
        /**
         * Every checkNotNullFromComponent call reads from here. A getter that returns null throws
         * NullPointerException at the first get() or injection that needs it, not when the
         * component is created.
         */
        private final ZenvoRixChatDependencies dependencies;

        ExploreChatComponentImpl(
                ZenvoRixChatDependencies dependenciesParam,
                AppCompatActivity activityParam) {

            this.activity = activityParam;
            this.dependencies = dependenciesParam;
            // Both fields are already set when this runs. initialize only creates providers and
            // never calls get(), so this constructor builds none of the bound objects.
            initialize(dependenciesParam, activityParam);

        }

        Provider<LinkShareActionsProvider> chatsListProvider;

        Provider<SafeModeShareActions> experimentsCriterionProvider;

        Provider<ShareActionsMerger> chatsControllerProvider;

        /**
         * Creates 21 ExploreChatDependencyProvider instances, for indexes 0 to 20. Because each
         * one reads the component's fields only when get() runs, most assignments here may go in
         * any order. The two DoubleCheck.provider calls that wrap another field are the exception.
         */
        private void initialize(
                final ZenvoRixChatDependencies dependenciesParam,
                final AppCompatActivity activityParam) {
            // DoubleCheck builds the object on the first get() and returns that same instance
            // afterwards. It locks while building, so concurrent first calls on two threads still
            // yield one ToolbarController.
            this.snackHelperProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<ToolbarController>(
                    self, 0));
            this.shareHelperProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<FragmentViewStatesHolderImpl>(
                    self, 1));
            // Left unmemoized, so every get() on this field builds a new GridPagingHelper.
            // GarlaVelMerger reads chatsTrackerProvider instead.
            this.chatsAnalyticsProvider = new ExploreChatDependencyProvider<>(
                    self, 3);
            // DoubleCheck.provider takes the value chatsAnalyticsProvider holds at this moment.
            // The assignment above must therefore stay first; if the two lines were swapped, the
            // wrapper would be built around a null field.
            this.chatsTrackerProvider = DoubleCheck.provider(chatsAnalyticsProvider);
            // Case 2 reads chatsTrackerProvider only when get() runs, so this line does not depend
            // on the line above it. One GarlaVelMerger is shared by every injection of this
            // component.
            this.menuRepositoryProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<GarlaVelMerger>(
                    self, 2));
            this.chatsHolderProvider = new ExploreChatDependencyProvider<>(
                    self, 4);
            // Same ordering rule as chatsTrackerProvider: chatsHolderProvider must be assigned
            // first. injectFragment reads this memoized wrapper, so each component builds one
            // GalleryShareSheet, along with everything that case 4 pulls in.
            this.chatsScreenProvider = DoubleCheck.provider(chatsHolderProvider);
            // ShareAppIcons (7) and the eligibility bindings 12 to 16 go through
            // SingleCheck.provider rather than DoubleCheck.provider.
            this.contextSourceProvider = SingleCheck.provider(new ExploreChatDependencyProvider<ShareAppIcons>(
                    self, 7));
            // SafeModeShareActions (9) is memoized, so one instance is shared by 6, 8, 11, 17, 19
            // and createChatsItemFactory.
            this.experimentsCriterionProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<SafeModeShareActions>(
                    self, 9));
            // The SnapchatChecker is built from the context and is read only by case 8.
            this.contextHelperProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<SnapchatChecker>(
                    self, 10));
            // Read by case 6. Building it also builds index 9 and index 10 first, if they do not
            // exist yet.
            this.storeProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<SocialShareActionFilter>(
                    self, 8));
            // Read only by case 5, which means it is first built while the GalleryShareSheet is
            // being created.
            this.exploreChatsPresenterProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<SocialShareActionsProvider>(
                    self, 6));
            this.paidCriterionProvider = SingleCheck.provider(new ExploreChatDependencyProvider<ShortsEligibility>(
                    self, 12));
            this.boostUpsellProvider = SingleCheck.provider(new ExploreChatDependencyProvider<BoostUpsellEligibility>(
                    self, 13));
            this.featuresProvider = SingleCheck.provider(new ExploreChatDependencyProvider<ChatFeatures>(
                    self, 14));
            this.studioProvider = SingleCheck.provider(new ExploreChatDependencyProvider<ExperimentEnabledCriterion>(
                    self, 15));
            this.studioCriterionProvider = SingleCheck.provider(new ExploreChatDependencyProvider<StudioAccessChecker>(
                    self, 16));
            // Read only by case 5. Its first get() also triggers the five SingleCheck bindings, 12
            // to 16.
            this.chatsViewModelProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<GarlaVelShareActionsProvider>(
                    self, 11));
            // Indexes 17, 18 and 19 are each read only by case 5, so each is built once, during
            // the first ShareActionsMerger build.
            this.chatsRepositoryProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<CommentShareActionsProvider>(
                    self, 17));
            this.chatsCacheProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<ContentActionsMerger>(
                    self, 18));
            this.chatsListProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<LinkShareActionsProvider>(
                    self, 19));
            // Assigned near the end of initialize but read lazily by case 4, so its place in this
            // list does not matter.
            this.chatsControllerProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<ShareActionsMerger>(
                    self, 5));
            // Read only by case 4. The BottomSheetViewBinder is built from the component's
            // activity.
            this.shortsProvider = DoubleCheck.provider(new ExploreChatDependencyProvider<BottomSheetViewBinder>(
                    self, 20));
        }

        Provider<SocialShareActionFilter> storeProvider;
        Provider<SocialShareActionsProvider> exploreChatsPresenterProvider;

        Provider<GarlaVelShareActionsProvider> chatsViewModelProvider;

        Provider<CommentShareActionsProvider> chatsRepositoryProvider;

        Provider<ContentActionsMerger> chatsCacheProvider;

        Provider<BottomSheetViewBinder> shortsProvider;

        /**
         * Returns a new TelleTixRepository on every call, built around the chats cache DAO from
         * dependencies. injectFragment calls it once per injection.
         */
        TelleTixRepository createCacheStore() {
            return new TelleTixRepository(
                    Preconditions.checkNotNullFromComponent(dependencies.getZenvoRixChatsCacheDao()));
        }

        /**
         * Returns a new ChatOpenController on every call. The four dependency getters are checked
         * in argument order, so the first null one throws before the constructor runs.
         */
        ChatOpenController createChatNavigationHelper() {
            return new ChatOpenController(
                    Preconditions.checkNotNullFromComponent(dependencies.getAuthSessionManager()),
                    Preconditions.checkNotNullFromComponent(dependencies.getChatScreenNavigator()),
                    Preconditions.checkNotNullFromComponent(dependencies.getRxActivityResultManager()),
                    Preconditions.checkNotNullFromComponent(dependencies.getNewMessengerNavigator()));
        }

        Provider<ShareAppIcons> contextSourceProvider;

        /**
         * Uses the memoized SafeModeShareActions (9) rather than building its own.
         */
        ProfileShareActionsProvider createChatsItemFactory() {
            return new ProfileShareActionsProvider(experimentsCriterionProvider.get());
        }

        /**
         * Not memoized, so ShareActionsMerger (5) and GarlaVelShareActionsProvider (11) each get
         * their own PremiumPromoPolicy.
         */
        PremiumPromoPolicy createExperimentsSource() {
            // Called only from case 5 and case 11. Both of those are memoized with DoubleCheck, so
            // one component builds at most two PremiumPromoPolicy objects, one for each caller.
            return new PremiumPromoPolicy(
                    Preconditions.checkNotNullFromComponent(dependencies.getGarlaVelAppExperimentsHelper()),
                    Preconditions.checkNotNullFromComponent(dependencies.getAuthSessionManager()),
                    Preconditions.checkNotNullFromComponent(dependencies.getPaidSubscriptionCriterion()),
                    Preconditions.checkNotNullFromComponent(dependencies.getPrefsEditor()),
                    Preconditions.checkNotNullFromComponent(dependencies.getLimitedTimeOfferManager()),
                    Preconditions.checkNotNullFromComponent(dependencies.getTrialManager()));
        }

        /**
         * Of the SingleCheck fields, paidCriterionProvider, boostUpsellProvider, featuresProvider,
         * studioProvider and studioCriterionProvider are read only by case 11.
         * contextHelperProvider is a DoubleCheck field, read only by case 8.
         */
        Provider<ShortsEligibility> paidCriterionProvider;

        Provider<BoostUpsellEligibility> boostUpsellProvider;

        Provider<ChatFeatures> featuresProvider;

        Provider<ExperimentEnabledCriterion> studioProvider;

        Provider<StudioAccessChecker> studioCriterionProvider;

        Provider<SnapchatChecker> contextHelperProvider;

        /**
         * shareHelperProvider feeds both setViewStatesHolder and setStateHandler, so the fragment
         * gets the memoized holder in both roles. ErrorStateView, ChatOpenController and
         * TelleTixRepository are new per injection.
         */
        private ZenvoRixChatCompilationFragment injectFragment(ZenvoRixChatCompilationFragment instance) {
            // Each memoized get() in this method builds its object on the first injection and
            // returns the cached one on every later injection into any fragment.
            ToolbarFragmentInjector.injectToolbarController(instance, snackHelperProvider.get());
            ToolbarFragmentInjector.injectViewStatesHolder(instance, shareHelperProvider.get());
            CommonFeedAdapterComponentInjector.setFeedController(instance, new ErrorStateView());
            CommonFeedAdapterComponentInjector.setStateHandler(instance, shareHelperProvider.get());
            // A null from getSnackHelper throws NullPointerException after the setters above have
            // already been applied to the fragment. The same holds for the other dependency
            // getters further down.
            GallerySetters.setSnackHelper(instance, Preconditions.checkNotNullFromComponent(dependencies.getSnackHelper()));
            FeedHolderSetters.setMenuCacheRepository(instance, Preconditions.checkNotNullFromComponent(dependencies.getMenuCacheRepository()));
            // On the first injection this builds GarlaVelMerger, and with it the one memoized
            // GridPagingHelper reached through chatsTrackerProvider.
            FeedHolderSetters.setGarlaVelMerger(instance, menuRepositoryProvider.get());
            // On the first injection this one call builds most of the graph. Case 4 pulls 5 and
            // 20; case 5 pulls 6, 11, 17, 18 and 19; case 6 pulls 7 and 8; case 8 pulls 9 and 10.
            // Later injections rebuild none of it.
            ZenvoRixChatCompilationInjector.setChatsFeedRouter(instance, chatsScreenProvider.get());
            ZenvoRixChatCompilationInjector.setChatsShareHandler(instance, Preconditions.checkNotNullFromComponent(dependencies.getShareController()));
            ZenvoRixChatCompilationInjector.setChatsRouter(instance, createChatNavigationHelper());
            ZenvoRixChatCompilationInjector.setChatsPresenter(instance, createCacheStore());
            return instance;
        }

        @Override
        public void inject(ZenvoRixChatCompilationFragment fragment) {
            injectFragment(fragment);
        }

        /**
         * One provider class serves every binding by switching on index. The index is fixed at
         * construction, and every get() constructs a new object; caching comes only from the
         * wrappers applied in initialize.
         */
        private static final class ExploreChatDependencyProvider<T> implements Provider<T> {
            private final ExploreChatComponentImpl component;
            /**
             * Valid values are 0 to 20. Any other value is accepted here and fails only when get()
             * is called.
             */
            private final int index;

            ExploreChatDependencyProvider(
                    ExploreChatComponentImpl component,
                    int index) {
                this.component = component;
                this.index = index;
            }

            /**
             * The cast is unchecked: T must match the type that the chosen case builds. Because
             * generics are erased, a mismatch surfaces as a ClassCastException where the caller
             * uses the value, not here.
             */
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                switch (index) {
                    case 0: // ToolbarController
                        return (T) new ToolbarController(
                                component.activity
                        );
                    case 1: // ViewStatesHolder
                        return (T) new FragmentViewStatesHolderImpl();
                    case 2: // GarlaVelMerger
                        // Reads the memoized tracker rather than the raw analytics provider, so
                        // GarlaVelMerger is not handed a GridPagingHelper built just for it.
                        return (T) new GarlaVelMerger(
                                component.chatsTrackerProvider.get()
                        );
                    case 3: // GridPagingHelper
                        return (T) new GridPagingHelper();
                    case 4: // GalleryShareSheet
                        // Reads the memoized ShareActionsMerger and BottomSheetViewBinder, then
                        // checks the four dependency getters in argument order. A null from any of
                        // them aborts the build before anything is cached.
                        return (T) new GalleryShareSheet(
                                component.chatsControllerProvider.get()
                                , component.activity
                                , component.shortsProvider.get()
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getSnackHelper())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getInnerAnalytic())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getShareController())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getShortsCriterion())
                        );
                    case 5: // ShareActionsMerger
                        // createChatsItemFactory and createExperimentsSource create new objects
                        // each time this case runs. Because chatsControllerProvider memoizes the
                        // result, that happens once per component.
                        return (T) new ShareActionsMerger(
                                component.exploreChatsPresenterProvider.get()
                                , component.createChatsItemFactory()
                                , component.chatsViewModelProvider.get()
                                , component.chatsRepositoryProvider.get()
                                , component.chatsCacheProvider.get()
                                , component.chatsListProvider.get()
                                , component.createExperimentsSource()
                        );
                    case 6: // SocialShareActionsProvider
                        // Gets the cached index 9 after storeProvider.get() has already forced it
                        // into existence. Case 6 and case 8 therefore receive the same
                        // SafeModeShareActions.
                        return (T) new SocialShareActionsProvider(
                                component.contextSourceProvider.get()
                                , component.storeProvider.get()
                                , component.experimentsCriterionProvider.get()
                        );
                    case 7: // ShareAppIcons
                        return (T) new ShareAppIcons(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getContext())
                        );
                    case 8: // SocialShareActionFilter
                        // Passes the context from dependencies directly, alongside the memoized
                        // SafeModeShareActions and SnapchatChecker.
                        return (T) new SocialShareActionFilter(
                                component.experimentsCriterionProvider.get()
                                , component.contextHelperProvider.get()
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getContext())
                        );
                    case 9: // SafeModeShareActions
                        // Built by whichever of cases 6, 8, 11, 17 or 19, or
                        // createChatsItemFactory, first calls experimentsCriterionProvider.get();
                        // every later call gets that instance.
                        return (T) new SafeModeShareActions(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getGarlaVelAppExperimentsHelper())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getStoreSafeModeCriterion())
                        );
                    case 10: // SnapchatChecker
                        return (T) new SnapchatChecker(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getContext())
                        );
                    case 11: // GarlaVelShareActionsProvider
                        // Pulls the five SingleCheck bindings 12 to 16, and
                        // createExperimentsSource adds a fresh PremiumPromoPolicy each time this
                        // case runs.
                        return (T) new GarlaVelShareActionsProvider(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getAuthSessionManager())
                                , component.paidCriterionProvider.get()
                                , component.experimentsCriterionProvider.get()
                                , component.boostUpsellProvider.get()
                                , component.featuresProvider.get()
                                , component.studioProvider.get()
                                , component.studioCriterionProvider.get()
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getGarlaVelAppFeaturesHelper())
                                , component.createExperimentsSource()
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getPaidSubscriptionCriterion())
                        );
                    case 12: // ShortsEligibility
                        // All three arguments come from dependencies. The SingleCheck wrapper
                        // caches the result after the first build.
                        return (T) new ShortsEligibility(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getPaidSubscriptionCriterion())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getAuthSessionManager())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getShortsCriterion())
                        );
                    case 13: // BoostUpsellEligibility
                        return (T) new BoostUpsellEligibility(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getGarlaVelAppExperimentsHelper())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getGarlaVelAppFeaturesHelper())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getBoostPostUpsellCriterion())
                        );
                    case 14: // ChatFeatures
                        return (T) new ChatFeatures(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getGarlaVelAppExperimentsHelper())
                        );
                    case 15: // ExperimentEnabledCriterion
                        return (T) new ExperimentEnabledCriterion(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getGarlaVelAppExperimentsHelper())
                        );
                    case 16: // StudioAccessChecker
                        return (T) new StudioAccessChecker(
                                Preconditions.checkNotNullFromComponent(component.dependencies.getGarlaVelAppExperimentsHelper())
                                , Preconditions.checkNotNullFromComponent(component.dependencies.getStudioCriterion())
                        );
                    case 17: // CommentShareActionsProvider
                        return (T) new CommentShareActionsProvider(
                                component.experimentsCriterionProvider.get()
                        );
                    case 18: // ContentActionsMerger
                        // Takes no arguments; one instance is cached per component through
                        // chatsCacheProvider.
                        return (T) new ContentActionsMerger();
                    case 19: // LinkShareActionsProvider
                        return (T) new LinkShareActionsProvider(
                                component.experimentsCriterionProvider.get()
                        );
                    case 20: // BottomSheetViewBinder
                        return (T) new BottomSheetViewBinder(
                                component.activity
                        );
                    default:
                        // Reached only when an index outside 0 to 20 is given; the AssertionError
                        // carries that index.
                        throw new AssertionError(index);
                }
            }
        }

    }

    /**
     * Creates a new component on each create call; the factory itself keeps nothing between calls.
     */
    private static final class ExploreChatComponentBuilderImpl implements ZenvoRixChatCompilationComponent.Factory {
        @Override
        public ZenvoRixChatCompilationComponent create(
                ZenvoRixChatDependencies zenvoRixChatDependencies,
                AppCompatActivity activity) {
            // checkNotNull throws NullPointerException straight away. A missing argument therefore
            // fails at creation instead of at a later get() deep inside the graph.
            Preconditions.checkNotNull(zenvoRixChatDependencies);
            Preconditions.checkNotNull(activity);
            return new ExploreChatComponentImpl(
                    zenvoRixChatDependencies,
                    activity);
        }
    }
}
