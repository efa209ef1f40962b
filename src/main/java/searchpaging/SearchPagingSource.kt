/*
 * Loads search results for one tab page by page through Rx. A refresh makes no request: it returns
 * a placeholder tab whose keys are the cursors of initData. Appends and prepends send one cursor
 * with the current search text and the filter's content type and sort. They turn the response into
 * a page holding one transformed tab, whose keys come from the response's cursors, and any failure
 * becomes an error result.
 */
package searchpaging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.explore.sections.FeedTransformer
import app.explore.tails.PagedData
import explore.ActiveTab
import explore.Data
import explore.tabs2.ExploreFilterViewModel
import mobi.garlavel.rest.content.FeedPagingList
import mobi.garlavel.rest.content.PagingList
import app.paging.RxPagingSource
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Single
import search.viewmodel.SearchViewModel

class SearchPagingSource<M>(
    private val tabId: Int,
    private val searchViewModel: javax.inject.Provider<SearchViewModel>,
    private val elementViewModel: javax.inject.Provider<ExploreFilterViewModel>,
    private val initData: PagedData<M>,
    private val transformer: FeedTransformer
) : RxPagingSource<String, ActiveTab>() {

    private fun mapResponse(response: RestResponse<ActiveTab>): LoadResult<String, ActiveTab> {
        // An empty compilation list or a cast failure throws here; because this runs inside map,
        // onErrorReturn turns the throw into an error result.
        val data = (response.data as ActiveTab).compilationList[0] as Data<*, *>
        // The compilation's cursors: its feed is a paged feed or a bare paged list.
        val feed = data.value.getFeed().let { if (it is FeedPagingList<*>) it.paging else (it as PagingList<*>).paging }

        // A key is null when the cursor has nothing more in that direction, which stops paging
        // that way.
        return LoadResult.Page(
            data = listOf(transformer.transformTab(response.data as ActiveTab)),
            prevKey = if (feed.hasPrev()) feed.prev else null,
            nextKey = if (feed.hasNext()) feed.next else null
        )
    }

    /**
     * Failures are returned as a value rather than signalled, so the pager can show its error
     * state and retry.
     */
    private fun toErrorState(it: Throwable): LoadResult<String, ActiveTab> = LoadResult.Error(it)

    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, ActiveTab>> {
        // The text is read at each load, so later pages use whatever the search text is now.
        val query = searchViewModel.get().searchText

        return when (params) {
            is LoadParams.Append -> {
                // Append sends only the next cursor, and prepend sends only the previous one.
                val (cursorNext, cursorPrev) = Pair(params.key, null)
                fetchItems(tabId, query, params.loadSize, cursorNext, cursorPrev)
            }
            is LoadParams.Prepend -> {
                val (cursorNext, cursorPrev) = Pair(null, params.key)
                fetchItems(tabId, query, params.loadSize, cursorNext, cursorPrev)
            }
            else -> {
                // Initial page is a placeholder tab carrying the cursors of the initial data
                val paging = initData.paging
                // Example: if initData.paging is null, both keys are null and nothing more loads.
                Single.just(
                    LoadResult.Page(
                        data = listOf(ActiveTab(-1, "", emptyList())),
                        prevKey = if (paging != null && paging.hasPrev()) paging.prev else null,
                        nextKey = if (paging != null && paging.hasNext()) paging.next else null
                    )
                )
            }
        }
    }

    private fun fetchItems(
        tabId: Int,
        query: String,
        loadSize: Int,
        cursorNext: String?,
        cursorPrev: String?
    ): Single<LoadResult<String, ActiveTab>> {
        val filterViewModel = elementViewModel.get()

        // Read at each request, so a filter change applies from the next page on.
        val (type, subscriptionId) = Pair(
            filterViewModel.contentType,
            filterViewModel.sort
        )
        return GarlaVelRestRequestRx.ZenvoRix.performSearchByTab(
            tabId,
            query,
            loadSize,
            cursorNext,
            cursorPrev,
            type,
            subscriptionId
        )
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .map(this::mapResponse)
            .onErrorReturn(this::toErrorState)
    }

    /**
     * Null makes every refresh restart from the placeholder page with initData's cursors.
     */
    override fun getRefreshKey(state: PagingState<String, ActiveTab>): String? = null

}
