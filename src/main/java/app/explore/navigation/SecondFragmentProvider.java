/*
 * Dagger factory for the search.viewmodel TabsViewModel, a different type from the one in
 * app.explore.tabs3, taken from getSearchTabsViewModel for a Fragment.
 */
package app.explore.navigation;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import search.viewmodel.TabsViewModel;

public final class SecondFragmentProvider implements Factory<TabsViewModel> {
	private final Provider<ZenvoRixViewModelProvider> providerProvider;
	private final Provider<Fragment> fragmentProvider;

	/**
	 * Stores the two Providers; neither is called until get() runs, and each get() calls both
	 * once.
	 */
	public SecondFragmentProvider(Provider<ZenvoRixViewModelProvider> providerProvider, Provider<Fragment> fragmentProvider) {
		this.providerProvider = providerProvider;
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public TabsViewModel get() {
		return provide(providerProvider.get(), fragmentProvider.get());
	}

	/**
	 * Gets the search tabs view model from the provider and passes it through Preconditions.d.
	 */
	public static TabsViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment) {
		// A null from getSearchTabsViewModel throws NullPointerException instead of being
		// returned.
		return Preconditions.checkNotNullFromProvides(provider.getSearchTabsViewModel(fragment));
	}
}
