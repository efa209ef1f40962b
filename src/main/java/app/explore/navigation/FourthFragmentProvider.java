/*
 * Dagger factory that yields the app.explore.tabs3 TabsViewModel by asking a
 * ZenvoRixViewModelProvider for the tabs view model of a Fragment.
 */
package app.explore.navigation;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.explore.tabs3.TabsViewModel;

public final class FourthFragmentProvider implements Factory<TabsViewModel> {
	private final Provider<ZenvoRixViewModelProvider> providerProvider;
	private final Provider<Fragment> fragmentProvider;

	public FourthFragmentProvider(Provider<ZenvoRixViewModelProvider> providerProvider, Provider<Fragment> fragmentProvider) {
		this.providerProvider = providerProvider;
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public TabsViewModel get() {
		// The provider is resolved before the fragment, then the static provide does the work, so
		// get() and a direct provide call behave alike.
		return provide(providerProvider.get(), fragmentProvider.get());
	}

	/**
	 * Gets the tabs view model from the provider and passes it through Preconditions.d.
	 */
	public static TabsViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment) {
		// A null result throws NullPointerException instead of being returned.
		return Preconditions.checkNotNullFromProvides(provider.getTabsViewModel(fragment));
	}
}
