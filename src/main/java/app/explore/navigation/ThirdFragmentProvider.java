package app.explore.navigation;

import androidx.fragment.app.Fragment;

import d30.c_2;
import d30.e_2;

import search.viewmodel.SearchViewModel;

public final class ThirdFragmentProvider implements c_2<SearchViewModel> {

	/**
	 * Gets the feed view model from the provider and passes it through e_2.d.
	 */
	public static SearchViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment){
		return e_2.d(provider.getFeedViewModel(fragment));
	}
}
