package app.explore.fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import dagger.internal.SingleCheck;

import app.explore.navigation.ZenvoRixViewModelProvider;
import app.explore.search.ExploreSearchController;
import app.explore.search.ZenvoRixFragmentSetters;
import app.explore.search.ZenvoRixSearchDelegate;
import app.di3.ActivityDialogProvider;
import app.di3.FragmentDialogProvider;
import app.di3.FragmentFactory;
import app.di3.ProfileEditProvider;
import app.intent.MenuInjector;
import app.paywall.presentation.MenuPresenterDependency;
import app.paywall.presentation.PaywallPresenterFactory;
import app.presenter.EmptyPresenter;
import app.review.ReviewEligibility;
import app.updateprompt.InAppUpdatesCriterion;
import app.updateprompt.InAppUpdatesPopupCriterion;
import app.updateprompt.UpdatePopupCriterion;
import app.explore.navigation.ThirdFragmentProvider;
import inappupdate.InAppUpdatesStore;
import inappupdate.InAppUpdatesStoreFactory;
import app.toolbar.ToolbarFragmentInjector;
import toolbar.ToolbarController;
import qc0.FragmentViewStatesHolderImpl;
import popup.PopupQueuePresenter;
import ui.view.base.ViewAttachable;
import menu.tabs.BadgeCounter;
import menu.tabs.InnerEventsGate;
import menu.tabs.MenuTabsContract;
import exploremenu.ExploreMenuBadgeFactory;
import exploremenu.ExploreNavigationPolicy;
import exploremenu.ExplorePrefsPolicy;
import exploremenu.ExploreRouterNavigator;
import exploremenu.ExploreTabsPresenter;
import search.viewmodel.SearchViewModel;
import forceupdate.ForceUpdateCriterion;

import mobi.garlavel.explore2.ui.fragment.main.ZenvoRixFragment;

/**
 * Entry point for the explore screen's graph. createFactory returns a new, stateless factory on
 * each call.
 */
public final class ZenvoRixComponent {
    public static ZenvoRixComponent2.Factory createFactory() {
        return new ZenvoRixFactory();
    }

    /**
     * One instance per fragment and activity pair. Bindings 0 to 13 are built by
     * ZenvoRixProvider. The create methods build new objects on every call and are never stored.
     */
    private static final class ZenvoRixComponentImpl implements ZenvoRixComponent2 {
        Provider<ToolbarController> toolbarControllerProvider;
        Provider<FragmentViewStatesHolderImpl> viewStatesHolderProvider;
        Provider<InAppUpdatesStore> inAppUpdatesStateProvider;
        Provider<ForceUpdateCriterion> exploreFeaturesPolicyProvider;
        Provider<ExploreTabsPresenter> exploreTabsPresenterProvider;
        Provider<EmptyPresenter> emptyPresenterProvider;
        Provider<ViewAttachable> provideHeaderAttachableProvider;
        Provider<ViewAttachable> provideBottomAttachableProvider;
        Provider<ViewAttachable> provideContentAttachableProvider;
        Provider<PopupQueuePresenter> popupQueuePresenterProvider;
        Provider<InnerEventsGate> getCount2Provider;
        Provider<BadgeCounter> getMenuBadgeControllerProvider;
        Provider<MenuTabsContract> menuTabsContractProvider;
        Provider<SearchViewModel> searchViewModelProvider;

        private final MenuPresenterDependency menuPresenterDependency;

        /**
         * Set during instance initialization, before the constructor body, so it is non-null when
         * initialize passes it to the providers.
         */
        private final ZenvoRixComponentImpl zenvoRixComponentImpl = this;
        private final Fragment fragment;
        private final ZenvoRixDependencies dependencies;
        private final ZenvoRixViewModelProvider menuBuilder;
        private final AppCompatActivity activity;

        /**
         * All five fields are set before initialize, and no get() runs until injection, so no
         * binding sees a field unset.
         */
        ZenvoRixComponentImpl(ZenvoRixViewModelProvider zenvoRixViewModelProviderParam, MenuPresenterDependency menuPresenterDependencyParam, ZenvoRixDependencies zenvoRixDependenciesParam, Fragment fragmentParam, AppCompatActivity activityParam) {
            activity = activityParam;
            fragment = fragmentParam;
            dependencies = zenvoRixDependenciesParam;
            menuPresenterDependency = menuPresenterDependencyParam;
            menuBuilder = zenvoRixViewModelProviderParam;
            initialize(zenvoRixViewModelProviderParam, menuPresenterDependencyParam, zenvoRixDependenciesParam, fragmentParam, activityParam);
        }


        /**
         * Static accessors let the nested provider class read the private fields.
         */
        static Fragment fragment(ZenvoRixComponentImpl zenvoRixComponentImpl) {
            return zenvoRixComponentImpl.fragment;
        }

        static ZenvoRixDependencies dependencies(ZenvoRixComponentImpl zenvoRixComponentImpl) {
            return zenvoRixComponentImpl.dependencies;
        }

        static ZenvoRixViewModelProvider menuBuilder(ZenvoRixComponentImpl zenvoRixComponentImpl) {
            return zenvoRixComponentImpl.menuBuilder;
        }

        static MenuPresenterDependency menuPresenterDependency(ZenvoRixComponentImpl zenvoRixComponentImpl) {
            return zenvoRixComponentImpl.menuPresenterDependency;
        }

        static AppCompatActivity activity(ZenvoRixComponentImpl zenvoRixComponentImpl) {
            return zenvoRixComponentImpl.activity;
        }

        /**
         * Ids 7, 8, 11, 12 and 13 stay unwrapped, so each get() on them runs its case again. That
         * means a new ExploreTabsPresenter or EmptyPresenter, a fresh dependency lookup, or a new
         * ThirdFragmentProvider.provide call. Id 5 uses SingleCheck.a and the rest use d30.b_2.d.
         */
        private void initialize(ZenvoRixViewModelProvider zenvoRixViewModelProviderParam, MenuPresenterDependency menuPresenterDependencyParam, ZenvoRixDependencies zenvoRixDependenciesParam, Fragment fragmentParam, AppCompatActivity activityParam) {
            toolbarControllerProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 0));
            viewStatesHolderProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 1));
            inAppUpdatesStateProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 4));
            exploreFeaturesPolicyProvider = SingleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 5));
            exploreTabsPresenterProvider = new ZenvoRixProvider<>(zenvoRixComponentImpl, 7);
            emptyPresenterProvider = new ZenvoRixProvider<>(zenvoRixComponentImpl, 8);
            provideHeaderAttachableProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 6));
            provideBottomAttachableProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 9));
            provideContentAttachableProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 3));
            popupQueuePresenterProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 2));
            getCount2Provider = new ZenvoRixProvider<>(zenvoRixComponentImpl, 11);
            getMenuBadgeControllerProvider = new ZenvoRixProvider<>(zenvoRixComponentImpl, 12);
            menuTabsContractProvider = dagger.internal.DoubleCheck.provider(new ZenvoRixProvider<>(zenvoRixComponentImpl, 10));
            searchViewModelProvider = new ZenvoRixProvider<>(zenvoRixComponentImpl, 13);
        }

        /**
         * Setters run in the order shown. createMenuPresenter builds a new search delegate chain
         * on each injection, including a fragment manager lookup and a banner controller.
         */
        private ZenvoRixFragment injectZenvoRixFragment(ZenvoRixFragment zenvoRixFragment) {
            ToolbarFragmentInjector.injectToolbarController(zenvoRixFragment, toolbarControllerProvider.get());
            ToolbarFragmentInjector.injectViewStatesHolder(zenvoRixFragment, viewStatesHolderProvider.get());
            MenuInjector.setPopupQueuePresenter(zenvoRixFragment, popupQueuePresenterProvider.get());
            MenuInjector.setFeaturedCollectiveTabsInMenuCriterion(zenvoRixFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getFeaturedCollectiveTabsInMenuCriterion()));
            MenuInjector.setNewSectionNamesCriterion(zenvoRixFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getNewSectionNamesCriterion()));
            MenuInjector.setMenuTabsContract(zenvoRixFragment, menuTabsContractProvider.get());
            MenuInjector.setMenuCriterion(zenvoRixFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getMenuCriterion()));
            ZenvoRixFragmentSetters.setSearchDelegate(zenvoRixFragment, createMenuPresenter());
            ZenvoRixFragmentSetters.setInnerEventsTracker(zenvoRixFragment, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getInnerEventsTracker()));
            return zenvoRixFragment;
        }

        @Override
        public void inject(ZenvoRixFragment zenvoRixFragment) {
            injectZenvoRixFragment(zenvoRixFragment);
        }

        /**
         * Despite the name, this returns an UpdatePopupCriterion. Each call makes two
         * InAppUpdatesCriterion objects: one directly and one inside createNavigation.
         */
        UpdatePopupCriterion createPoliciesGroup() {
            return new UpdatePopupCriterion(createFeaturesPolicy(), exploreFeaturesPolicyProvider.get(), createMelneTroPresenter(), createNavigation());
        }

        /**
         * Despite the name, this returns an ZenvoRixSearchDelegate. Its fragment manager comes
         * from the component's fragment at call time.
         */
        ZenvoRixSearchDelegate createMenuPresenter() {
            return new ZenvoRixSearchDelegate(createFragmentManager(), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGarlaVelAppFeaturesHelper()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getExploreMenuCriterion()), createBannerPresenter());
        }

        /**
         * Despite the name, this returns an ExploreSearchController. It receives id 13 through
         * d30.b_2.b rather than a built SearchViewModel.
         */
        ExploreSearchController createBannerPresenter() {
            return new ExploreSearchController(dagger.internal.DoubleCheck.lazy(searchViewModelProvider), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getKeyboardController()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getBannerAdManagerBase()));
        }

        ExploreRouterNavigator createRouter() {
            return new ExploreRouterNavigator(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGarlaVelRouter()));
        }

        /**
         * Builds its own ExplorePrefsPolicy and InAppUpdatesCriterion on every call.
         * exploreFeaturesPolicyProvider is the only input taken from a provider field.
         */
        ExploreNavigationPolicy createNavigation() {
            return new ExploreNavigationPolicy(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getUserUISessionDataManager()), createPrefsPolicy(), exploreFeaturesPolicyProvider.get(), createFeaturesPolicy());
        }

        ExploreMenuBadgeFactory createMenuBadgeFactory() {
            return new ExploreMenuBadgeFactory(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getInnerAnalytic()), createRouter(), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGarlaVelAppFeaturesHelper()));
        }

        /**
         * getPrefs is read separately here, in createGeoPolicy and in
         * createMelneTroPresenter, each time at its own call.
         */
        ExplorePrefsPolicy createPrefsPolicy() {
            return new ExplorePrefsPolicy(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getPrefs()));
        }

        /**
         * Despite the name, this returns a ReviewEligibility, new on each call.
         */
        ReviewEligibility createGeoPolicy() {
            return new ReviewEligibility(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getPrefs()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGarlaVelAppExperimentsHelper()));
        }

        /**
         * New on every call. It is called from createPoliciesGroup, createNavigation and case 3.
         */
        InAppUpdatesCriterion createFeaturesPolicy() {
            return new InAppUpdatesCriterion(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGarlaVelAppFeaturesHelper()));
        }

        /**
         * Despite the name, this returns an InAppUpdatesPopupCriterion. It takes id 4 through
         * d30.b_2.b and builds a new ReviewEligibility on each call.
         */
        InAppUpdatesPopupCriterion createMelneTroPresenter() {
            return new InAppUpdatesPopupCriterion(dagger.internal.DoubleCheck.lazy(inAppUpdatesStateProvider), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getPrefs()), createGeoPolicy(), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getMelneTroPopupManager()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGeoCriterion()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGarraRiaShouldShowManager()));
        }

        /**
         * Reads the activity field directly, which is the same value the activity accessor
         * returns. Only case 4 calls it.
         */
        InAppUpdatesStoreFactory createStoreSettings() {
            return new InAppUpdatesStoreFactory(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getStoreFactory()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getContext()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGarlaVelAppFeaturesHelper()), activity, Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getRxActivityResultManager()));
        }

        /**
         * Always uses the fragment given to the factory, never the activity.
         */
        FragmentManager createFragmentManager() {
            return FragmentManagerFactory.provideFragmentManager(fragment);
        }

        /**
         * Provider for binding number id. It stores no value and reads the component's fields at
         * get() time.
         */
        private static final class ZenvoRixProvider<T> implements Provider<T> {
            private final ZenvoRixComponentImpl zenvoRixComponentImpl;

            private final int id;

            ZenvoRixProvider(ZenvoRixComponentImpl zenvoRixComponentImplParam, int idParam) {
                zenvoRixComponentImpl = zenvoRixComponentImplParam;
                id = idParam;
            }

            // Creates the binding selected by id.
            @Override
            public T get() {
                // Dependencies by id: 2 needs 3 and a new criterion group; 3 needs 6 and 9; 6
                // needs 7 and 8; 9 needs 4; 10 needs 11 and 12. Casts to T are unchecked, so a
                // wrong pairing of id and field fails where the value is used.
                switch (id) {
                    case 0:
                        return (T) new ToolbarController(activity(zenvoRixComponentImpl));
                    case 1:
                        return (T) new FragmentViewStatesHolderImpl();
                    case 2:
                        return (T) new PopupQueuePresenter(zenvoRixComponentImpl.provideContentAttachableProvider.get(), zenvoRixComponentImpl.createPoliciesGroup());
                    case 3:
                        return (T) FragmentDialogProvider.provide(fragment(zenvoRixComponentImpl), zenvoRixComponentImpl.createMelneTroPresenter(), zenvoRixComponentImpl.createFeaturesPolicy(), zenvoRixComponentImpl.exploreFeaturesPolicyProvider.get(), zenvoRixComponentImpl.provideHeaderAttachableProvider, zenvoRixComponentImpl.provideBottomAttachableProvider);
                    case 4:
                        return (T) ProfileEditProvider.provide(zenvoRixComponentImpl.createStoreSettings());
                    case 5:
                        return (T) new ForceUpdateCriterion(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getGarlaVelAppFeaturesHelper()));
                    case 6:
                        return (T) PaywallPresenterFactory.provide(menuPresenterDependency(zenvoRixComponentImpl), fragment(zenvoRixComponentImpl), zenvoRixComponentImpl.createNavigation(), dagger.internal.DoubleCheck.lazy(zenvoRixComponentImpl.exploreTabsPresenterProvider), dagger.internal.DoubleCheck.lazy(zenvoRixComponentImpl.emptyPresenterProvider));
                    case 7:
                        return (T) new ExploreTabsPresenter(fragment(zenvoRixComponentImpl), zenvoRixComponentImpl.createMenuBadgeFactory(), zenvoRixComponentImpl.createPrefsPolicy(), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getUserUISessionDataManager()));
                    case 8:
                        return (T) new EmptyPresenter();
                    case 9:
                        return (T) ActivityDialogProvider.provide(Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getCoroutinesDispatchersProvider()), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getResourcesProvider()), zenvoRixComponentImpl.inAppUpdatesStateProvider, activity(zenvoRixComponentImpl), fragment(zenvoRixComponentImpl), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getInnerEventsTracker()));
                    case 10:
                        return (T) FragmentFactory.provide(fragment(zenvoRixComponentImpl), Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getMenuBadgeCriterion()), dagger.internal.DoubleCheck.lazy(zenvoRixComponentImpl.getCount2Provider), dagger.internal.DoubleCheck.lazy(zenvoRixComponentImpl.getMenuBadgeControllerProvider));
                    case 11:
                        // Ids 11 and 12 pass dependency values straight through, and since they
                        // are unwrapped they re-read them on every get().
                        return (T) Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getMenuBadgeAnalyticsManager());
                    case 12:
                        return (T) Preconditions.checkNotNullFromComponent(dependencies(zenvoRixComponentImpl).getMenuBadgeController());
                    case 13:
                        return (T) ThirdFragmentProvider.provide(menuBuilder(zenvoRixComponentImpl), fragment(zenvoRixComponentImpl));
                }
                // Reached only for an id outside 0 to 13.
                throw new AssertionError(id);
            }
        }
    }

    /**
     * Each create gives the component its own new ZenvoRixViewModelProvider and
     * MenuPresenterDependency, so two components never share them.
     */
    private static final class ZenvoRixFactory implements ZenvoRixComponent2.Factory {
        @Override
        public ZenvoRixComponent2 create(ZenvoRixDependencies zenvoRixDependenciesParam, Fragment fragmentParam, AppCompatActivity activityParam) {
            // All three arguments go through Preconditions.a before anything is built.
            Preconditions.checkNotNull(zenvoRixDependenciesParam);
            Preconditions.checkNotNull(fragmentParam);
            Preconditions.checkNotNull(activityParam);
            return new ZenvoRixComponentImpl(new ZenvoRixViewModelProvider(), new MenuPresenterDependency(), zenvoRixDependenciesParam, fragmentParam, activityParam);
        }
    }
}
