/*
 * Builds the Rx paging stream of search results for one tab. Whenever the Pager needs a source, it
 * creates a new SearchPagingSource from the same tab id, view-model providers, initial data and
 * transformer. The resulting Flowable is cached in the filter view model's scope, so later
 * collectors share the pages already loaded.
 */
package searchpaging

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import app.explore.sections.FeedTransformer
import app.explore.tails.PagedData
import app.paging.PagingImpl
import explore.ActiveTab
import explore.tabs2.ExploreFilterViewModel
import io.reactivex.rxjava3.core.Flowable
import search.viewmodel.SearchViewModel

class SearchPager<M>(
    private val tabId: Int,
    private val initData: PagedData<M>,
    private val searchViewModel: javax.inject.Provider<SearchViewModel>,
    private val elementViewModel: javax.inject.Provider<ExploreFilterViewModel>,
    private val transformer: FeedTransformer
) {

    /**
     * A new source is built on each call, since a PagingSource cannot be reused after it is
     * invalidated.
     */
    private fun createSource(): PagingSource<String, ActiveTab> {
        return SearchPagingSource(
            tabId,
            searchViewModel,
            elementViewModel,
            initData,
            transformer
        )
    }

    /**
     * With maxSize at Int.MAX_VALUE, loaded pages are never dropped, and a new load starts once
     * the reader is within 5 items of a loaded edge. The filter view model is fetched once per
     * call of this method.
     */
    fun pagingData(): Flowable<PagingData<ActiveTab>> {
        // Rx stream of the pager, cached in the filter view model's scope
        return PagingImpl.cachedIn(
            PagingImpl.toFlowable(
                Pager(
                    config = PagingConfig(
                        pageSize = PAGE_SIZE,
                        prefetchDistance = 5,
                        enablePlaceholders = false,
                        initialLoadSize = PAGE_SIZE,
                        maxSize = Int.MAX_VALUE
                    ),
                    pagingSourceFactory = { createSource() }
                )
            ),
            elementViewModel.get().viewModelScope
        )
    }

    private companion object {
        /**
         * Used both as page size and as initial load size, so the first load asks for 36 rather
         * than three times the page size.
         */
        const val PAGE_SIZE = 36
    }

}
