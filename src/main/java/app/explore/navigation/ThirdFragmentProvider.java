/*
 * Dagger factory producing a SearchViewModel, which it takes from the provider's getFeedViewModel
 * for a Fragment, not from a search-named getter.
 */
package app.explore.navigation;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import search.viewmodel.SearchViewModel;

public final class ThirdFragmentProvider implements Factory<SearchViewModel> {
	private final Provider<ZenvoRixViewModelProvider> providerProvider;
	private final Provider<Fragment> fragmentProvider;

	public ThirdFragmentProvider(Provider<ZenvoRixViewModelProvider> providerProvider, Provider<Fragment> fragmentProvider) {
		this.providerProvider = providerProvider;
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public SearchViewModel get() {
		// Each call fetches fresh values from both Providers, so whether instances repeat depends
		// on their bindings.
		return provide(providerProvider.get(), fragmentProvider.get());
	}

	/**
	 * Gets the feed view model from the provider and passes it through Preconditions.d.
	 */
	public static SearchViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment){
		// A null result throws NullPointerException instead of being returned.
		return Preconditions.checkNotNullFromProvides(provider.getFeedViewModel(fragment));
	}
}
