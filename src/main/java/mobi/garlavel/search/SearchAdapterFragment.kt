/*
 * Base fragment for a paged search-result list. It keeps the current query, the RecyclerView and a
 * PagingRepository that is created on first use, and it routes loading through the base class's
 * loadContent. onViewCreated binds the repository to the list with callbacks for loading,
 * refreshing and errors. setSearchQuery clears the list and starts a reload, but it only passes
 * the query to the repository while the user can see the fragment; becoming visible later sends it
 * if the list is still empty. The query is kept in the saved state bundle and passed to the
 * repository again in onViewStateRestored.
 */
package mobi.garlavel.search

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bundle.ext.getOrElse
import co.briroto.x.R
import feedadapter.FeedAdapter
import app.util2.lazyNone
import mobi.garlavel.gallery.FeedAdapterFragment
import mobi.garlavel.rest.content.FeedPagingList
import searchitem.SearchItem
import searchrepo.PagingRepository
import searchrepo.Repository
import java.util.Locale

abstract class SearchAdapterFragment<D : Parcelable, T : FeedPagingList<D>> : FeedAdapterFragment<D, T>() {
    private var adapter: FeedAdapter<D, T>? = null

    private var recyclerView: RecyclerView? = null
    private var searchQuery: String? = null
    /**
     * Built by createPagingRepository on the first read of pagingRepository, so binding, setQuery
     * and detach all act on one instance.
     */
    private val repositoryDelegate = lazyNone {
        createPagingRepository()
    }
    private val pagingRepository: PagingRepository<T>
        get() = repositoryDelegate.value

    protected abstract fun createAdapter(): FeedAdapter<D, T>

    abstract fun getSearchRepository(): Repository<T>?

    private fun refreshOrLoad() {
        // Used as the repository's refresh callback: it unpauses, then falls back to loadContent
        // when refresh() returns false.
        unpause()
        if (!refresh()) {
            loadContent()
        }
    }

    private fun requestSearchIfEmpty() {
        // Searches only when a query is set and the adapter holds no items, so a list that is
        // already filled is not searched again. The RecyclerView and its adapter must both exist,
        // since both are read with !!.
        if (!TextUtils.isEmpty(searchQuery) && recyclerView!!.adapter!!.itemCount == 0) {
            pagingRepository.setQuery(searchQuery)
        }
    }

    private fun createPagingRepository() = PagingRepository<T>()

    override fun getFeedAdapter(): FeedAdapter<D, T> = adapter!!

    protected fun getRecyclerView(): RecyclerView? = recyclerView

    /**
     * A null or empty query gives null. Otherwise the query is lowercased with the default locale
     * before hashing, so "Cats" and "cats" give the same key.
     */
    protected fun getSearchQueryHash(): String? = searchQuery?.takeIf { it.isNotEmpty() }?.lowercase(Locale.getDefault())?.hashCode()?.toString()

    fun setSearchQuery(nSearchQuery: String?) {
        // Setting the same query again does nothing; reloadSearch clears the field first to get
        // past this check.
        if (!TextUtils.equals(searchQuery, nSearchQuery)) {
            searchQuery = nSearchQuery
            // While hidden, only the field changes. Once the fragment becomes visible,
            // requestSearchIfEmpty sends the query, because the list was cleared below.
            if (isUserVisible()) {
                pagingRepository.setQuery(nSearchQuery)
            }
            cancelLoading()
            resetContent()
            // Needs a live view: recyclerView is null after onDestroyView, and this line would
            // throw.
            recyclerView!!.smoothScrollToPosition(0)
            getFeedAdapter().clear()
            loadContent()
        }
    }

    override fun loadContent() {
        when {
            // The order matters. Nothing runs before creation, an empty query shows the empty
            // state instead of loading, and a load already in progress in the repository only
            // shows progress.
            !isCreated() -> return
            TextUtils.isEmpty(searchQuery) -> showEmptyState()
            pagingRepository.isLoading -> showProgress()
            else -> super.loadContent()
        }
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
        if (userVisible) {
            requestSearchIfEmpty()
        }
    }

    protected fun getSearchItemClickListener(): OnSearchItemClickListener? {
        val activity = activity
        return when {
            activity is OnSearchItemClickListener -> activity
            parentFragment is OnSearchItemClickListener -> parentFragment as OnSearchItemClickListener
            else -> null
        }
    }

    override fun reloadSearch() {
        super.reloadSearch()
        val query = searchQuery
        // Clearing the field makes setSearchQuery see a change, so the same query runs again.
        searchQuery = null
        setSearchQuery(query)
    }

    override fun setRecyclerVisibility(visibility: Int) {
        recyclerView!!.visibility = visibility
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.content_list, container, false)
        recyclerView = view.findViewById(R.id.contentView)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        // The repository outlives the view, so it is detached here and bound again in the next
        // onViewCreated.
        pagingRepository.detach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_SEARCH_QUERY, searchQuery)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callbacks map to loading, refresh-or-load and error reporting. getSearchRepository
        // must not return null here.
        pagingRepository.bind(
            recyclerView!!,
            { loadContent() },
            { refreshOrLoad() },
            { getErrorConsumer().accept(it) },
            getSearchRepository()!!
        )
        requestSearchIfEmpty()
        loadContent()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Uses the saved query when the bundle provides one; otherwise it keeps the current value.
        searchQuery = savedInstanceState.getOrElse(STATE_SEARCH_QUERY) { searchQuery }
        pagingRepository.setQuery(searchQuery)
    }

    override fun initAdapter() {
        // Must run before getFeedAdapter, which throws while adapter is null.
        adapter = createAdapter()
        recyclerView!!.adapter = adapter
    }

    companion object {
        private const val STATE_SEARCH_QUERY = "STATE_SEARCH_QUERY"
    }

    /**
     * Implemented by the host activity or parent fragment. getSearchItemClickListener checks the
     * activity first.
     */
    interface OnSearchItemClickListener {
        fun onSearchItemClick(searchItem: SearchItem)
    }
}
