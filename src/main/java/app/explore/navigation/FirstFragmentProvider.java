package app.explore.navigation;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import explore.tabs2.ExploreFilterViewModel;

public final class FirstFragmentProvider implements Factory<ExploreFilterViewModel> {

	/**
	 * Gets the elements view model from the provider, passes it through Preconditions.d and returns the
	 * result.
	 */
	public static ExploreFilterViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment) {
		return Preconditions.checkNotNullFromProvides(provider.getElementsViewModel(fragment));
	}
}
