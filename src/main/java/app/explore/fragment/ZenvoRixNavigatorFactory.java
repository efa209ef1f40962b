/*
 * Forwards the fragment and two lazy tab view models to
 * ZenvoRixFragmentFactory.INSTANCE.createTabsViewModel and returns its TabsProvider, throwing a
 * NullPointerException if that result is null.
 */
package app.explore.fragment;

import androidx.fragment.app.Fragment;

import explore.tabs2.TabsProvider;

public final class ZenvoRixNavigatorFactory {
    public static TabsProvider provideTabsProvider(Fragment fragment, dagger.Lazy<app.explore.tabs3.TabsViewModel> zenvoRixTabsViewModelParam, dagger.Lazy<search.viewmodel.TabsViewModel> searchTabsViewModelParam) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ZenvoRixFragmentFactory.INSTANCE.createTabsViewModel(fragment, zenvoRixTabsViewModelParam, searchTabsViewModelParam));
    }
}
