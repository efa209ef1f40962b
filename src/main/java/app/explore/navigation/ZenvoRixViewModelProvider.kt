/*
 * Dagger module that hands out view models scoped to a chosen ancestor fragment rather than to the
 * requesting one. Each provider walks up from the injected fragment to the first fragment of an
 * exact class. It then builds a SavedProviderBaseFactory around a constructor that takes a
 * SavedStateHandle and asks ViewModelProvider on that ancestor, so every fragment below the same
 * ancestor gets the same instance.
 */
package app.explore.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ViewModelHelper
import explore.tabs2.ExploreFilterViewModel
import mobi.garlavel.explore2.ui.fragment.element.ZenvoRixElementsFragment
import mobi.garlavel.explore2.ui.fragment.main.ZenvoRixFragment
import mobi.garlavel.explore2.ui.fragment.search.ZenvoRixSearchTabsFragment
import mobi.garlavel.explore2.ui.fragment.tabs.ZenvoRixTabsFragment
import search.viewmodel.TabsViewModel as SearchTabsViewModel
import search.viewmodel.SearchViewModel
import app.explore.tabs3.TabsViewModel
import dagger.Module
import dagger.Provides

@Module
class ZenvoRixViewModelProvider {

    /**
     * Matches by exact class equality, so a subclass of parentClass does not count. The walk
     * follows parentFragment until it finds a match, and throws IllegalStateException with "Not
     * found" once it runs out of parents, for example when called from a fragment not hosted under
     * the target.
     */
    private fun <T> findParentFragment(fragment: Fragment, parentClass: Class<T>): Fragment {
        return when (fragment.javaClass) {
            parentClass -> fragment
            else -> {
                val parent = fragment.parentFragment
                checkNotNull(parent) { "Not found $parentClass" }
                findParentFragment(parent, parentClass)
            }
        }
    }

    @Provides
    fun getElementsViewModel(fragment: Fragment): ExploreFilterViewModel {
        // The fragment itself counts as a match, so this works from ZenvoRixElementsFragment or
        // any fragment nested under it.
        val targetFragment = findParentFragment(fragment, ZenvoRixElementsFragment::class.java)
        val constructor = { savedStateHandle: SavedStateHandle -> ExploreFilterViewModel(savedStateHandle) }
        val factory = ViewModelHelper.SavedProviderBaseFactory(targetFragment, null, constructor)
        val provider = ViewModelProvider(targetFragment, factory)
        // Returns the instance already held in the target's ViewModelStore when there is one; the
        // factory and its constructor run only on the first request.
        return provider[ExploreFilterViewModel::class.java]
    }

    @Provides
    fun getSearchTabsViewModel(fragment: Fragment): SearchTabsViewModel {
        val targetFragment = findParentFragment(fragment, ZenvoRixSearchTabsFragment::class.java)
        val constructor = { savedStateHandle: SavedStateHandle -> SearchTabsViewModel(savedStateHandle) }
        val factory = ViewModelHelper.SavedProviderBaseFactory(targetFragment, null, constructor)
        val provider = ViewModelProvider(targetFragment, factory)
        return provider[SearchTabsViewModel::class.java]
    }

    @Provides
    fun getFeedViewModel(fragment: Fragment): SearchViewModel {
        // SearchViewModel is keyed to the nearest ZenvoRixFragment ancestor, not to
        // ZenvoRixSearchTabsFragment.
        val targetFragment = findParentFragment(fragment, ZenvoRixFragment::class.java)
        val constructor =
            { savedStateHandle: SavedStateHandle -> SearchViewModel(savedStateHandle) }
        val factory = ViewModelHelper.SavedProviderBaseFactory(targetFragment, null, constructor)
        val provider = ViewModelProvider(targetFragment, factory)
        return provider[SearchViewModel::class.java]
    }

    @Provides
    fun getTabsViewModel(fragment: Fragment): TabsViewModel {
        val targetFragment = findParentFragment(fragment, ZenvoRixTabsFragment::class.java)
        val constructor =
            { savedStateHandle: SavedStateHandle -> TabsViewModel(savedStateHandle) }
        val factory = ViewModelHelper.SavedProviderBaseFactory(targetFragment, null, constructor)
        val provider = ViewModelProvider(targetFragment, factory)
        return provider[TabsViewModel::class.java]
    }
}
