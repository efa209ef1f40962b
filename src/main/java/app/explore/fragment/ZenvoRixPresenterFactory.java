package app.explore.fragment;

import androidx.fragment.app.Fragment;

import app.explore.tabs.TabPresenter;
import app.explore.ui.ZenvoRixErrorHandler;
import app.explore.ui.ZenvoRixViewStateController;
import explore.tabs2.ExploreFilterViewModel;
import search.viewmodel.SearchViewModel;

public final class ZenvoRixPresenterFactory {
    /**
     * Static, so callers need no factory instance. The two view model arguments are passed on as
     * dagger.Lazy values, and this method never calls them.
     */
    public static TabPresenter provide(Fragment fragment, ZenvoRixViewStateController zenvoRixViewStateControllerParam, ZenvoRixErrorHandler zenvoRixErrorHandlerParam, dagger.Lazy<SearchViewModel> searchViewModelParam, dagger.Lazy<ExploreFilterViewModel> exploreFilterViewModelParam) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ZenvoRixFragmentFactory.INSTANCE.createElementPresenter(fragment, zenvoRixViewStateControllerParam, zenvoRixErrorHandlerParam, searchViewModelParam, exploreFilterViewModelParam));
    }
}
