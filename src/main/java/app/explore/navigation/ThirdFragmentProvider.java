package app.explore.navigation;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import search.viewmodel.SearchViewModel;

public final class ThirdFragmentProvider implements Factory<SearchViewModel> {

	/**
	 * Gets the feed view model from the provider and passes it through Preconditions.d.
	 */
	public static SearchViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment){
		return Preconditions.checkNotNullFromProvides(provider.getFeedViewModel(fragment));
	}
}
