/*
 * Records a search text in the repository, taken either from the SearchViewModel's current
 * searchText or from the caller; an empty string is never saved.
 */
package app.explore.recentsearch

import search.viewmodel.SearchViewModel

class RecentSearchSubmitter(
    private val searchViewModelLazy: dagger.Lazy<SearchViewModel>,
    private val repository: RecentSearchRepository,
) {
    /**
     * The view model is resolved through dagger.Lazy on each access, so only submitCurrentText
     * needs it.
     */
    private val viewModel get() = searchViewModelLazy.get()

    fun submitCurrentText() {
        viewModel.searchText.saveIfNotEmpty()
    }

    fun submitText(searchText: String) {
        searchText.saveIfNotEmpty()
    }

    private fun String.saveIfNotEmpty() {
        if (isNotEmpty()) {
            repository.saveSearch(this)
        }
    }
}
