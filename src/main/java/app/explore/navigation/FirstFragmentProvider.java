/*
 * Dagger factory that builds an ExploreFilterViewModel from the elements view model a
 * ZenvoRixViewModelProvider returns for a Fragment.
 */
package app.explore.navigation;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import explore.tabs2.ExploreFilterViewModel;

public final class FirstFragmentProvider implements Factory<ExploreFilterViewModel> {
	private final Provider<ZenvoRixViewModelProvider> providerProvider;
	private final Provider<Fragment> fragmentProvider;

	/**
	 * Both inputs are held as Providers and resolved again on every get(), never cached here.
	 */
	public FirstFragmentProvider(Provider<ZenvoRixViewModelProvider> providerProvider, Provider<Fragment> fragmentProvider) {
		this.providerProvider = providerProvider;
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public ExploreFilterViewModel get() {
		return provide(providerProvider.get(), fragmentProvider.get());
	}

	/**
	 * Gets the elements view model from the provider, passes it through Preconditions.d and returns the
	 * result.
	 */
	public static ExploreFilterViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment) {
		// A null from getElementsViewModel makes checkNotNullFromProvides throw
		// NullPointerException rather than return null.
		return Preconditions.checkNotNullFromProvides(provider.getElementsViewModel(fragment));
	}
}
