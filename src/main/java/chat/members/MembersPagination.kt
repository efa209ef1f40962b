/*
 * Loads a chat's members page by page with a continuation token. `PagingController` asks the inner
 * classes for the list's item count and loading state, and calls `RefreshAction` to request more.
 * Each successful page goes out through `responseSubject`. `attach` must run before any load or
 * helper query, since `recyclerView` and `chatName` are lateinit.
 */
package chat.members

import androidx.recyclerview.widget.RecyclerView
import app.chat.backend.ChatWampApi
import app.chat.backend.subscribeSafely
import io.reactivex.rxjava3.subjects.PublishSubject
import ui.loadmore.LoadMoreController.LoadMoreCallback
import ui.loadmore.LoadMoreController.PositionProvider
import ui.loadmore.LoadMoreController.StatusProvider
import mobi.garlavel.messenger2.models.ChatMembersResponse
import paging.PagingController

class MembersPagination(private val backendFacade: ChatWampApi) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var chatName: String
    /**
     * Set while a request is in flight and reported to `PagingController` through
     * `LoadingStatusProvider`.
     */
    private var loading: Boolean = false
    /**
     * Null requests the first page; it is reset on every `attach`.
     */
    private var nextPageToken: String? = null
    private val responseSubject: PublishSubject<ChatMembersResponse> = PublishSubject.create()
    private val errorSubject: PublishSubject<Throwable> = PublishSubject.create()

    /**
     * The inner providers read `recyclerView` and `loading` at call time, so they can be created
     * before `attach`.
     */
    private val paginationHelper: PagingController = PagingController(
        PositionProviderImpl(),
        LoadingStatusProvider(),
        RefreshAction()
    )

    /**
     * Resetting the token makes a re-attached list start again from the first page.
     */
    fun attach(name: String, list: RecyclerView) {
        recyclerView = list
        chatName = name
        nextPageToken = null
        paginationHelper.attachTo(list)
        paginationHelper.setHasMore(true)
        paginationHelper.setEnabled(true)
        paginationHelper.setThreshold(50)
    }

    fun getMembersResponses(): PublishSubject<ChatMembersResponse> = responseSubject

    /**
     * On success the hasMore flag and the next token are stored before the response is emitted. A
     * load triggered by a subscriber therefore already uses the new token. Failures go only to
     * `errorSubject`.
     */
    fun loadNextPage() {
        backendFacade
            .listChatMembers(chatName, nextPageToken, 120)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .doOnSubscribe { loading = true }
            .doFinally { loading = false }
            .subscribeSafely(
                onSuccess = {
                    paginationHelper.setHasMore(it.hasMore())
                    nextPageToken = it.next
                    responseSubject.onNext(it)
                },
                onError = {
                    errorSubject.onNext(it)
                })
    }

    private inner class PositionProviderImpl : PositionProvider {
        /**
         * Reports 0 while the list has no adapter.
         */
        override fun getItemCount() = recyclerView.adapter?.itemCount ?: 0
    }

    private inner class RefreshAction : LoadMoreCallback {
        override fun onLoadMore() = loadNextPage()
    }

    private inner class LoadingStatusProvider : StatusProvider {
        override fun isLoading() = loading
    }

    companion object
}
