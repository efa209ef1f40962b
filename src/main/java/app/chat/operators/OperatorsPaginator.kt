/*
 * Loads one chat's operators page by page with a cursor and publishes the results on three
 * streams: first pages, further pages and errors. PagingController watches the RecyclerView and
 * calls RetryCallback when more items are needed, reading the item count and loading state through
 * the inner classes. reload bumps generation and clears the cursor, so late results from earlier
 * requests are ignored. setup must run before any load because chatName and recyclerView are
 * lateinit.
 */
package app.chat.operators

import androidx.recyclerview.widget.RecyclerView
import app.chat.backend.ChatWampApi
import app.chat.backend.subscribeSafely
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.models.ChatOperatorsResponse
import paging.PagingController
import ui.loadmore.LoadMoreController

class OperatorsPaginator(private val backendFacade: ChatWampApi) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var chatName: String
    /**
     * Cursor returned with the last page; null requests the first page.
     */
    private var nextCursor: String? = null
    /**
     * Read by LoadingChecker so the controller does not start overlapping scroll loads.
     */
    @Volatile
    private var loading = false
    /**
     * Bumped by reload so that results of requests started earlier are dropped.
     */
    @Volatile
    private var generation = 0

    /**
     * PublishSubjects only reach current subscribers, so pages emitted before a subscription are
     * lost.
     */
    private val initialSubject: PublishSubject<ChatOperatorsResponse> = PublishSubject.create()
    private val moreSubject: PublishSubject<ChatOperatorsResponse> = PublishSubject.create()
    private val errorSubject: PublishSubject<Throwable> = PublishSubject.create()
    private val paginator: PagingController

    val initialOperators: Observable<ChatOperatorsResponse>
        get() = initialSubject

    val moreOperators: Observable<ChatOperatorsResponse>
        get() = moreSubject

    val loadErrors: Observable<Throwable>
        get() = errorSubject


    init {
        val itemCountProvider = ItemCountProvider()
        val loadingStatusProvider = LoadingChecker()
        val loadMoreCallback = RetryCallback()
        // The helpers read recyclerView lazily, so the controller can be built before setup
        // provides the list.
        paginator = PagingController(itemCountProvider, loadingStatusProvider, loadMoreCallback)
    }

    fun setup(name: String, list: RecyclerView) {
        recyclerView = list
        chatName = name
        nextCursor = null
        paginator.attachTo(list)
        // The controller assumes more pages exist until the first response reports hasMore.
        paginator.setHasMore(true)
        paginator.setEnabled(true)
        paginator.setThreshold(50)
    }

    fun loadOperators(initialLoad: Boolean = false) {
        // Scroll-triggered loads are skipped while a request is running, but initial loads always
        // proceed and rely on generation to discard the older request.
        if (loading && !initialLoad) return
        // For example, if reload makes generation 1, request A captures 1; a second reload makes
        // it 2, so A's page, error and finally are all ignored.
        val requestGeneration = generation
        setLoadingTrue()
        // Requests up to 120 operators after nextCursor.
        backendFacade.listOperators(chatName, nextCursor, 120)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .doOnSubscribe { setLoadingTrue() }
            .doFinally { synchronized(this) { if (requestGeneration == generation) setLoadingFalse() } }
            .subscribeSafely(
                { synchronized(this) { if (requestGeneration == generation) handleLoadedPage(initialLoad, it) } },
                { synchronized(this) { if (requestGeneration == generation) handleLoadError(it) } }
            )
    }

    fun reload() {
        // The generation bump and cursor reset happen under the same lock that the response
        // callbacks take, so a callback sees both changes or neither.
        synchronized(this) {
            generation++
            nextCursor = null
        }
        loadOperators(initialLoad = true)
    }

    private fun setLoadingTrue() {
        loading = true
    }

    private fun setLoadingFalse() {
        loading = false
    }

    // A reload goes to the initial stream, further pages to the "more" stream
    private fun handleLoadedPage(initialLoad: Boolean, it: ChatOperatorsResponse) {
        // Stores the next cursor and tells the controller whether more pages remain.
        paginator.setHasMore(it.hasMore())
        nextCursor = it.next
        if (initialLoad) {
            initialSubject.onNext(it)
        } else {
            moreSubject.onNext(it)
        }
    }

    private fun handleLoadError(it: Throwable) {
        errorSubject.onNext(it)
    }

    private inner class LoadingChecker : LoadMoreController.StatusProvider {
        override fun isLoading(): Boolean {
            return loading
        }
    }

    private inner class RetryCallback : LoadMoreController.LoadMoreCallback {
        override fun onLoadMore() {
            loadOperators()
        }
    }

    private inner class ItemCountProvider : LoadMoreController.PositionProvider {
        /**
         * Returns 0 when no adapter is set on the list.
         */
        override fun getItemCount(): Int {
            val adapter = recyclerView.adapter
            return adapter?.itemCount ?: 0
        }
    }
}
