package searchrepo

import androidx.recyclerview.widget.RecyclerView
import feedadapter.FeedAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import mobi.garlavel.rest.content.FeedPagingList

/**
 * Runs a search screen's requests: it outlives the screen's view (bound in onViewCreated, detached
 * in onDestroyView) and keeps the query, so only the latest query's answer reaches the list.
 */
class PagingRepository<T : FeedPagingList<*>> {
    private var recyclerView: RecyclerView? = null
    private var onLoaded: (() -> Unit)? = null
    private var onStarted: (() -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null
    private var repository: Repository<T>? = null
    private var request: Disposable? = null
    private var query: String? = null

    /** A request for the current query is running. */
    var isLoading = false
        private set

    /**
     * Attaches the screen's list and callbacks: [onStarted] when a request starts, [onLoaded] when
     * its feed is in the list's adapter, [onError] when it failed. A query set while detached is
     * sent now.
     */
    fun bind(
        recyclerView: RecyclerView,
        onLoaded: () -> Unit,
        onStarted: () -> Unit,
        onError: (Throwable) -> Unit,
        repository: Repository<T>,
    ) {
        this.recyclerView = recyclerView
        this.onLoaded = onLoaded
        this.onStarted = onStarted
        this.onError = onError
        this.repository = repository
        if (!query.isNullOrEmpty() && !isLoading && (recyclerView.adapter?.itemCount ?: 0) == 0) {
            send()
        }
    }

    /** Sends [query] in place of any running request; an empty query only stops the running one. */
    fun setQuery(query: String?) {
        if (query == this.query && isLoading) {
            return
        }
        this.query = query
        send()
    }

    /** Releases the list and callbacks; a running request is dropped (bind sends the query again). */
    fun detach() {
        request?.dispose()
        request = null
        isLoading = false
        recyclerView = null
        onLoaded = null
        onStarted = null
        onError = null
    }

    private fun send() {
        request?.dispose()
        request = null
        isLoading = false
        val query = query
        val repository = repository
        if (query.isNullOrEmpty() || repository == null || recyclerView == null) {
            return
        }
        isLoading = true
        onStarted?.invoke()
        request = repository.search(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { feed -> deliver(feed) },
                { error ->
                    isLoading = false
                    onError?.invoke(error)
                },
                { isLoading = false },
            )
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver(feed: T) {
        isLoading = false
        (recyclerView?.adapter as? FeedAdapter<*, T>)?.setFeed(feed)
        onLoaded?.invoke()
    }
}
