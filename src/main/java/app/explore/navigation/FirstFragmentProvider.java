package app.explore.navigation;

import androidx.fragment.app.Fragment;

import d30.c_2;
import d30.e_2;

import explore.tabs2.ExploreFilterViewModel;

public final class FirstFragmentProvider implements c_2<ExploreFilterViewModel> {

	/**
	 * Gets the elements view model from the provider, passes it through e_2.d and returns the
	 * result.
	 */
	public static ExploreFilterViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment) {
		return e_2.d(provider.getElementsViewModel(fragment));
	}
}
