package app.explore.navigation;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.explore.tabs3.TabsViewModel;

public final class FourthFragmentProvider implements Factory<TabsViewModel> {

	/**
	 * Gets the tabs view model from the provider and passes it through Preconditions.d.
	 */
	public static TabsViewModel provide(ZenvoRixViewModelProvider provider, Fragment fragment) {
		return Preconditions.checkNotNullFromProvides(provider.getTabsViewModel(fragment));
	}
}
