/*
 * Drives two-way paging of a chat's message history for a RecyclerView on top of a
 * ChatMessagesLoader. start stores the list, configures the loader and attaches a Pager, which
 * asks ItemCountProvider and LoadingStateProvider whether to page and calls LoadMoreCallbacks when
 * the user scrolls near either end. Each callback fetches a page, updates the Pager's has-more
 * flag for that direction, then emits the page on olderMessages or newerMessages. The public
 * loadNewer, loadOlder and loadAround calls instead return the loader's Observable straight to the
 * caller without publishing to either subject.
 */
package chat.ui

import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.messenger2.models.ChatMessagesResponse
import paging.Pager
import rxextensions.subscribeSafely

class ChatHistoryLoader(private val chatMessagesLoader: ChatMessagesLoader) {

    /**
     * Set only in start; ItemCountProvider reads it, so a count requested before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    private val loadMoreController = Pager(ItemCountProvider(), LoadingStateProvider(), LoadMoreCallbacks())

    // Pages loaded by scrolling up
    val olderMessages: PublishSubject<ChatMessagesResponse> = PublishSubject.create()

    // Pages loaded by scrolling down
    val newerMessages: PublishSubject<ChatMessagesResponse> = PublishSubject.create()

    /**
     * The loader gets the chat name and timestamps before the Pager is attached, so paging that
     * starts after attach already uses them. Both directions start enabled and are switched off
     * later by the responses.
     */
    fun start(chatName: String, latestMsgTs: Long?, earliestMsgTs: Long?, list: RecyclerView) {
        recyclerView = list
        chatMessagesLoader.setChatName(chatName)
        chatMessagesLoader.updateTimestamps(latestMsgTs, earliestMsgTs)
        loadMoreController.attach(recyclerView)
        loadMoreController.setHasMoreUp(true)
        loadMoreController.setHasMoreBottom(true)
        loadMoreController.setThreshold(LOAD_MORE_THRESHOLD)
    }

    fun stop() {
        chatMessagesLoader.resetThrottle()
    }

    fun loadNewer(ts: Long?, limit: Int = DEFAULT_PAGE_SIZE): Observable<ChatMessagesResponse> {
        return chatMessagesLoader.loadNewer(ts, limit)
    }

    fun loadOlder(ts: Long?, limit: Int = DEFAULT_PAGE_SIZE): Observable<ChatMessagesResponse> {
        return chatMessagesLoader.loadOlder(ts, limit)
    }

    /**
     * Delegates to the loader's loadLatest and, unlike the other two loads, has no default limit.
     */
    fun loadAround(ts: Long?, limit: Int): Observable<ChatMessagesResponse> {
        return chatMessagesLoader.loadLatest(ts, limit)
    }

    fun setHasMoreDown(loadMoreBottom: Boolean) {
        loadMoreController.setHasMoreBottom(loadMoreBottom)
    }

    fun setHasMoreUp(loadMoreUp: Boolean) {
        loadMoreController.setHasMoreUp(loadMoreUp)
    }

    /**
     * Passes only earliestTs by name, leaving the other timestamp to the loader's default.
     */
    fun jumpTo(ts: Long) {
        chatMessagesLoader.updateTimestamps(earliestTs = ts)
    }

    private inner class LoadingStateProvider : Pager.LoadingState {

        override fun hasLoadedAllItems(): Boolean {
            return chatMessagesLoader.hasLoadedAll()
        }

        override fun isLoading(): Boolean {
            return chatMessagesLoader.isLoading()
        }
    }

    private inner class ItemCountProvider : Pager.ItemCounter {

        override fun itemCount(): Int {
            // Reports 0 while the list has no adapter.
            return recyclerView.adapter?.itemCount ?: 0
        }

        override fun headerCount(): Int {
            return 0
        }
    }

    private inner class LoadMoreCallbacks : Pager.LoadCallbacks {

        /**
         * The has-more flag is updated before the page is emitted, so the Pager's state is current
         * when subscribers handle it.
         */
        override fun onLoadMoreUp() {
            chatMessagesLoader.loadOlder()
                .subscribeSafely({ response ->
                    loadMoreController.setHasMoreUp(response.hasMoreUp())
                    olderMessages.onNext(response)
                })
        }

        override fun onLoadMoreBottom() {
            chatMessagesLoader.loadNewer()
                .subscribeSafely({ response ->
                    loadMoreController.setHasMoreBottom(response.hasMoreDown())
                    newerMessages.onNext(response)
                })
        }
    }

    companion object {
        /**
         * Explicit loads fetch 150 messages by default; the Pager is given 50 as its threshold.
         */
        private const val DEFAULT_PAGE_SIZE = 150
        private const val LOAD_MORE_THRESHOLD = 50
    }
}
