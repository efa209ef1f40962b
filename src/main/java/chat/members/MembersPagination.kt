package chat.members

import androidx.recyclerview.widget.RecyclerView
import app.chat.backend.ChatWampApi
import backend.subscribeSafely
import ui.loadmore.LoadMoreController.LoadMoreCallback
import ui.loadmore.LoadMoreController.PositionProvider
import ui.loadmore.LoadMoreController.StatusProvider
import mobi.garlavel.messenger2.models.ChatMembersResponse
import paging.PagingController

/**
 * Token-based paging of chat members, 120 per request. Each page is published through the members
 * response stream.
 */
class MembersPagination(private val backendFacade: ChatWampApi) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var chatName: String
    /**
     * Reported to PagingController through LoadingStatusProvider and toggled around each request.
     */
    private var loading: Boolean = false
    private var nextPageToken: String? = null
    private val responseSubject: s50.c_2<ChatMembersResponse> = s50.c_2.T1()
    private val errorSubject: s50.c_2<Throwable> = s50.c_2.T1()

    private val paginationHelper: PagingController = PagingController(
        PositionProviderImpl(),
        LoadingStatusProvider(),
        RefreshAction()
    )

    fun attach(name: String, list: RecyclerView) {
        recyclerView = list
        chatName = name
        // Resetting the token and hasMore makes a re-attach start again from the first page.
        nextPageToken = null
        paginationHelper.attachTo(list)
        paginationHelper.setHasMore(true)
        paginationHelper.setEnabled(true)
        paginationHelper.setThreshold(50)
    }

    fun getMembersResponses(): s50.c_2<ChatMembersResponse> = responseSubject

    /**
     * A null token requests the first page. Each success stores the next token and the hasMore
     * flag for the following call.
     */
    fun loadNextPage() {
        backendFacade
            .getChatMembers(chatName, nextPageToken, 120)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .doOnSubscribe { loading = true }
            .T { loading = false }
            .subscribeSafely(
                onSuccess = {
                    paginationHelper.setHasMore(it.hasMore())
                    nextPageToken = it.next
                    responseSubject.a(it)
                },
                onError = {
                    errorSubject.a(it)
                })
    }

    private inner class PositionProviderImpl : PositionProvider {
        /**
         * Counts zero until the list has an adapter.
         */
        override fun getCount() = recyclerView.adapter?.itemCount ?: 0
    }

    private inner class RefreshAction : LoadMoreCallback {
        override fun onLoadMore() = loadNextPage()
    }

    private inner class LoadingStatusProvider : StatusProvider {
        override fun isLoading() = loading
    }

    companion object
}
