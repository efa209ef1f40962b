/*
 * Runs the open-chat search screen. `attach` builds the adapter and view state, binds the search
 * view and paging, and then merges three triggers into one stream of results handled on the main
 * thread. The triggers are connectivity coming back, query text changes and load-more requests.
 * `nextPage` and `lastQuery` are shared state: the first two triggers reset `nextPage` to null so
 * a first page loads, and `handleSearchResult` replaces the list on a first page and appends
 * otherwise. Tapping a chat opens it at once when logged in; otherwise it starts auth and opens
 * the chat after an OK result.
 */
package openchats

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.activityresult.ActivityResultDispatcher
import app.activityresult.ActivityResult
import app.chat.blocked.ChatNavigator
import app.chat.blocked.ChatSearchRepository
import app.chat.blocked.ChatNavigator2
import chat.connection.ConnectionStatusPresenter
import app.connectivity.ConnectivityMonitor
import app.connectivity.observe
import app.deviceid.KeyboardController
import app.errorreport.ErrorTracker
import app.experiments2.ExperimentSettings
import logging.ErrorLogger
import paging.PagingController
import app.presenter.BasePresenter
import app.rxutils.LoadResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import searchview.SearchViewController
import auth.AuthSessionManager
import co.briroto.x.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.rest.content.PagingList
import ui.loadmore.LoadMoreController

class OpenChatsSearchPresenter(
    private val searchViewController: SearchViewController,
    private val connectivityMonitor: ConnectivityMonitor,
    private val authSessionManager: AuthSessionManager,
    private val messengerNavigator: ChatNavigator2,
    private val keyboardController: KeyboardController,
    private val chatScreenNavigator: ChatNavigator,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val connectionStatusPresenter: ConnectionStatusPresenter,
    private val openChatsSearchRepository: ChatSearchRepository,
    private val appExperimentsHelper: ExperimentSettings
) : BasePresenter() {

    /**
     * Non-null only between attach and detach. The require getters below throw
     * IllegalArgumentException outside that window.
     */
    private var viewState: SearchViewState? = null
    private var adapter: OpenChatsAdapter? = null

    /**
     * Set by every searchChats call, so a load-more repeats the last query.
     */
    private var lastQuery: String? = null
    /**
     * Paging token sent with the next request; null means the next load is a first page.
     */
    private var nextPage: String? = null

    /**
     * Fires on each text change so an in-flight load-more for the old query is dropped through
     * takeUntil.
     */
    private val queryChanges: PublishSubject<Unit> = PublishSubject.create()

    /**
     * True from subscription until a result reaches the main thread. The paging controller reads
     * it through SearchCallbacks so it does not ask for more while loading.
     */
    private var loading = false

    private val searchCallbacks = SearchCallbacks()
    /**
     * One SearchCallbacks object fills all three roles.
     */
    private val pagingController = PagingController(searchCallbacks, searchCallbacks, searchCallbacks)

    private val requireViewState get() = requireNotNull(viewState)

    private val requireAdapter get() = requireNotNull(adapter)

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        adapter = OpenChatsAdapter(
            view.context,
            appExperimentsHelper.newChats.maxMembers,
            false,
            false
        )
        viewState = SearchViewState(view)
        searchViewController.bind(
            view,
            requireViewState.searchContainer,
            requireViewState.listContainer,
            requireViewState.emptyView
        )
        searchViewController.setPlaceholder(R.string.messenger_open_chat_explore_search_placeholder)
        autoDispose(
            requireAdapter.clicks
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChatClicked)
        )
        requireViewState.bindAdapter(requireAdapter)
        connectionStatusPresenter.bind(requireViewState.progressView)
        pagingController.setThreshold(15)
        pagingController.attachTo(requireViewState.recyclerView)
        subscribeToSearch()
    }

    override fun detach() {
        super.detach()
        // Must run before viewState is cleared, since it goes through requireViewState.
        keyboardController.hide(requireViewState.searchInput)
        connectionStatusPresenter.unbind()
        searchViewController.onDetach()
        pagingController.detach()
        viewState?.release()
        viewState = null
        adapter = null
    }

    private fun subscribeToSearch() {
        // Switches to the main thread before clearing the loading flag and touching the adapter.
        autoDispose(Observable.merge(createSearchObservable(), createTextObservable(), createRefreshObservable())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { loading = false }
            .subscribe(::handleSearchResult))
    }

    /**
     * Whether this is a first page is read before nextPage is overwritten. For example, a new
     * query runs with nextPage null, so its items replace the list. If the response has next "p2",
     * nextPage becomes "p2" and the following load-more appends. The empty state is refreshed on
     * both success and error.
     */
    private fun handleSearchResult(rxResult: LoadResult<PagingList<Chat>>) {
        if (rxResult.isSuccess) {
            val wasCurrentPackInitial = nextPage == null
            nextPage = nextPageToken(rxResult.data!!)
            updatePagingState(rxResult.data!!)
            updateChats(rxResult.data!!.items, wasCurrentPackInitial)
            requireViewState.setEmptyState(requireAdapter.hasNoChats())
        }
        if (rxResult.isError) {
            ErrorLogger.logError(rxResult.error?.message)
            showNetworkError()
            requireViewState.setEmptyState(requireAdapter.hasNoChats())
        }
    }

    private fun showNetworkError() {
        ErrorTracker.getDataLogger().showMessage(
            requireViewState.rootView.context,
            requireViewState.rootView.resources.getString(R.string.messenger_error_network_is_not_active)
        )
    }

    private fun updateChats(listOfChats: List<Chat>, wasCurrentPackInitial: Boolean) {
        if (wasCurrentPackInitial) {
            requireAdapter.replaceChats(listOfChats)
        } else {
            requireAdapter.addChats(listOfChats)
        }
    }

    /**
     * distinctUntilChanged plus filter react only when connectivity becomes true, and switchMap
     * cancels a load still running. The search reloads the first page of the last query.
     */
    private fun createSearchObservable(): Observable<LoadResult<PagingList<Chat>>> {
        return connectivityMonitor.observe()
            .distinctUntilChanged()
            .filter { it }
            .switchMap {
                nextPage = null
                searchChats(lastQuery)
            }
    }

    /**
     * Loads the page after the current one for the last query. takeUntil discards it if the text
     * changes meanwhile.
     */
    private fun createRefreshObservable(): Observable<LoadResult<PagingList<Chat>>> {
        return searchCallbacks.observeRefresh()
            .switchMap { searchChats(lastQuery).takeUntil(queryChanges) }
    }

    /**
     * skipInitialValue ignores the value emitted on subscription. A query of 0 or 1 characters
     * searches with null, so "a" runs searchChats(null) and "ab" runs searchChats("ab").
     */
    private fun createTextObservable(): Observable<LoadResult<PagingList<Chat>>> {
        return searchViewController.observeQueries()
            .skipInitialValue()
            .switchMap {
                nextPage = null
                queryChanges.onNext(Unit)
                val query = it.text?.toString()
                return@switchMap if ((query?.length ?: 0) > 1) {
                    searchChats(query)
                } else {
                    searchChats(null)
                }
            }
    }

    /**
     * lastQuery and nextPage are read when this is called, not when it is subscribed. Errors
     * become a LoadResult so the merged stream is not terminated.
     */
    private fun searchChats(query: String?): Observable<LoadResult<PagingList<Chat>>> {
        lastQuery = query
        return openChatsSearchRepository.searchChats(query, nextPage)
            .map { data: PagingList<Chat> ->
                LoadResult(data)
            }
            .onErrorReturn { exception: Throwable ->
                LoadResult(exception)
            }
            .doOnSubscribe { loading = true }
            .subscribeOn(Schedulers.io())
    }

    private fun nextPageToken(pagingList: PagingList<Chat>): String? {
        return pagingList.paging?.next
    }

    private fun updatePagingState(pagingList: PagingList<Chat>) {
        // No paging block means there is nothing more to load.
        val hasNext = pagingList.paging != null && pagingList.paging.hasNext()
        pagingController.setHasMore(hasNext)
    }

    /**
     * When logged out, it subscribes for request code 1143 before auth starts, because
     * doOnSubscribe launches it. Only the first result counts, and a non-OK result opens nothing.
     */
    private fun onChatClicked(chat: Chat) {
        if (authSessionManager.isLoggedIn()) {
            openChat(chat)
        } else {
            // Ask the user to log in first, then open the chat once the auth screen returns OK
            autoDispose(rxActivityResultManager.observeActivityResults(1143)
                .take(1)
                .filter { this.isPendingItem(it) }
                .doOnSubscribe { logOpenChatEvent(it) }
                .subscribe { this.ensureAuthAndOpen(chat, it) })
        }
    }

    private fun isPendingItem(result: ActivityResult.Data): Boolean {
        return result.resultCode == Activity.RESULT_OK
    }

    /**
     * Starts the auth screen with request code 1143, which must match the code observed in
     * onChatClicked.
     */
    private fun logOpenChatEvent(disposable: Disposable) {
        messengerNavigator.startAuth(
            1143,
            "open_chat"
        )
    }

    /**
     * Closes the search view if it is open, then opens the chat.
     */
    private fun ensureAuthAndOpen(chat: Chat, activityResultData: ActivityResult.Data) {
        if (!searchViewController.isClosed) {
            searchViewController.close()
        }
        openChat(chat)
    }

    private fun openChat(chat: Chat) {
        keyboardController.hide(requireViewState.searchInput)
        chatScreenNavigator.openChat(chat, null, null, true)
    }

    /**
     * Returns true only when it consumed the press by closing an open search.
     */
    fun handleBackPress(): Boolean {
        if (searchViewController.isClosed) {
            return false
        }
        searchViewController.close()
        return true
    }

    /**
     * Bridges the paging controller to the presenter's adapter, loading flag and refresh stream.
     */
    private inner class SearchCallbacks : LoadMoreController.PositionProvider, LoadMoreController.StatusProvider, LoadMoreController.LoadMoreCallback {

        private val refreshSubject: PublishSubject<Unit> = PublishSubject.create()

        /**
         * Goes through requireAdapter, so it throws if called after detach.
         */
        override fun getItemCount(): Int = requireAdapter.itemCount

        /**
         * Feeds createRefreshObservable, which loads the next page.
         */
        override fun onRefreshRequested() {
            refreshSubject.onNext(Unit)
        }

        override fun isLoading(): Boolean {
            return loading
        }

        fun observeRefresh(): Observable<Unit> {
            return refreshSubject
        }
    }

    companion object {
    }
}
