/*
 * Chooses between search and plain explore wiring for a fragment by reading the Boolean
 * KEY_SEARCH_MODE from the fragment's arguments. createElementPresenter and createTabsViewModel
 * each read that flag separately and must agree. In search mode the fragment gets
 * SearchTabPresenter with the search tabs view model; otherwise it gets SimpleTabPresenter with
 * the explore one. Dependencies arrive as dagger.Lazy, and this code calls get() only on the tabs
 * view model that the chosen branch returns.
 */
package app.explore.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.explore.tabs.SearchTabPresenter
import app.explore.tabs.SimpleTabPresenter
import app.explore.tabs.TabPresenter
import app.explore.tabs3.TabsViewModel
import app.explore.ui.ZenvoRixErrorHandler
import app.explore.ui.ZenvoRixViewStateController
import explore.tabs2.ExploreFilterViewModel
import explore.tabs2.TabsProvider
import search.viewmodel.TabsViewModel as SearchTabsViewModel
import search.viewmodel.SearchViewModel

object ZenvoRixFragmentFactory {

    fun createElementPresenter(
        fragment: Fragment,
        reportHelper: ZenvoRixViewStateController,
        requestErrorConsumer: ZenvoRixErrorHandler,
        searchViewModelLazy: dagger.Lazy<SearchViewModel>,
        elementViewModelLazy: dagger.Lazy<ExploreFilterViewModel>
    ): TabPresenter {
        // The fragment's arguments decide whether it runs in search mode
        val isSearchModeActive = fragment.arguments?.getBoolean("KEY_SEARCH_MODE", false) ?: false
        // Missing arguments and a missing key both give false, so a fragment built without
        // arguments falls into SimpleTabPresenter.
        return if (isSearchModeActive) {
            SearchTabPresenter(
                searchViewModelLazy = searchViewModelLazy,
                viewModelLazy = elementViewModelLazy,
                reportHelper = reportHelper,
                requestErrorConsumer = requestErrorConsumer,
            )
        } else {
            SimpleTabPresenter(
                reportHelper = reportHelper,
                restErrorConsumer = requestErrorConsumer,
                viewModelLazy = elementViewModelLazy,
            )
        }
    }

    fun getChildFragmentManager(fragment: Fragment): FragmentManager {
        return fragment.childFragmentManager
    }

    fun createTabsViewModel(
        fragment: Fragment,
        exploreTabsViewModule: dagger.Lazy<TabsViewModel>,
        searchViewModule: dagger.Lazy<SearchTabsViewModel>
    ): TabsProvider {
        // Same read as in createElementPresenter; changing the key or default in only one place
        // would pair a search presenter with explore tabs.
        val isSearchModeActive = fragment.arguments?.getBoolean("KEY_SEARCH_MODE", false) ?: false
        return if (isSearchModeActive) {
            // Only the chosen Lazy is resolved, and the !! throws if its get() returns null.
            searchViewModule.get()!!
        } else {
            exploreTabsViewModule.get()!!
        }
    }
}
