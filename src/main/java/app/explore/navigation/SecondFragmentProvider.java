package app.explore.navigation;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import search.viewmodel.TabsViewModel;

public final class SecondFragmentProvider implements Factory<TabsViewModel> {

	/**
	 * Gets the search tabs view model from the provider and passes it through Preconditions.d.
	 */
	public static TabsViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment) {
		return Preconditions.checkNotNullFromProvides(provider.getSearchTabsViewModel(fragment));
	}
}
