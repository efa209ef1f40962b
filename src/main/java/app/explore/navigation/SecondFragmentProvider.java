package app.explore.navigation;

import androidx.fragment.app.Fragment;

import d30.c_2;
import d30.e_2;

import search.viewmodel.TabsViewModel;

public final class SecondFragmentProvider implements c_2<TabsViewModel> {

	/**
	 * Gets the search tabs view model from the provider and passes it through e_2.d.
	 */
	public static TabsViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment) {
		return e_2.d(provider.getSearchTabsViewModel(fragment));
	}
}
