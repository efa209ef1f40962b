/*
 * Builds the explore search component. factory() returns a Factory that rejects null inputs and
 * wraps the dependencies and fragment in a ComponentImpl. Each inject call writes the keyboard
 * controller and a newly built search controller into the tabs fragment. A single
 * ZenvoRixViewModelProvider per component is shared by every controller it builds. The two
 * fragment suppliers are lambdas, so their providers run only when the controller calls them.
 */
package app.explore.search2;

import androidx.fragment.app.Fragment;

import app.explore.navigation.SecondFragmentProvider;
import app.explore.navigation.ThirdFragmentProvider;
import app.explore.navigation.ZenvoRixViewModelProvider;
import app.explore.tabs2.ExploreSearchTabsInjector;
import app.explore.tabs2.ZenvoRixSearchController;
import app.info.ErrorStateView;
import app.validation.CompositeDataValidator;
import dagger.internal.Preconditions;
import mobi.garlavel.explore2.ui.fragment.search.ZenvoRixSearchTabsFragment;
import mobi.garlavel.rest.RequestErrorConsumer;

/**
 * The explore search screen's component, written by hand in the shape Dagger gives its
 * Dagger-prefixed classes: the keyboard comes from the activity's dependencies, the controller is
 * built on each inject with the search tabs' view model (on the search fragment) and the search
 * text's view model (on the explore screen above it).
 */
public final class DaggerExploreSearchComponent {

    public static ExploreSearchComponent.ExploreSearchFactory factory() {
        return new Factory();
    }

    private static final class Factory implements ExploreSearchComponent.ExploreSearchFactory {
        @Override
        public ExploreSearchComponent create(ExploreSearchDependencies dependencies, Fragment fragment) {
            // A missing argument fails here, when the component is created, rather than later
            // during inject.
            Preconditions.checkNotNull(dependencies);
            Preconditions.checkNotNull(fragment);
            return new ComponentImpl(dependencies, fragment);
        }
    }

    private static final class ComponentImpl implements ExploreSearchComponent {
        private final ExploreSearchDependencies dependencies;
        private final Fragment fragment;
        /**
         * Created once with the component and captured by both fragment suppliers, so all injects
         * through this component reach their view models through the same provider.
         */
        private final ZenvoRixViewModelProvider viewModelProvider = new ZenvoRixViewModelProvider();

        ComponentImpl(ExploreSearchDependencies dependencies, Fragment fragment) {
            this.dependencies = dependencies;
            this.fragment = fragment;
        }

        @Override
        public void inject(ZenvoRixSearchTabsFragment instance) {
            // checkNotNullFromComponent throws if the dependencies return null, so a missing
            // keyboard controller surfaces at inject time.
            ExploreSearchTabsInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(dependencies.getKeyboardController()));
            ExploreSearchTabsInjector.injectFilters(instance, searchController());
        }

        /**
         * Called on every inject, so each injection gets its own controller, error view, validator
         * and error consumer; only the fragment, its child fragment manager and the view model
         * provider are shared.
         */
        private ZenvoRixSearchController searchController() {
            return new ZenvoRixSearchController(
                    fragment,
                    fragment.getChildFragmentManager(),
                    new ErrorStateView(),
                    new RequestErrorConsumer(Preconditions.checkNotNullFromComponent(dependencies.getContext()), Preconditions.checkNotNullFromComponent(dependencies.getGson())),
                    () -> SecondFragmentProvider.provide(viewModelProvider, fragment),
                    new CompositeDataValidator(),
                    () -> ThirdFragmentProvider.provide(viewModelProvider, fragment),
                    Preconditions.checkNotNullFromComponent(dependencies.getExploreDeeplinkNavigator()));
        }
    }
}
