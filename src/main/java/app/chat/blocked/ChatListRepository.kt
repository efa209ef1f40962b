/*
 * Reads and refreshes the chat list and private-chat status by combining the local ChatRepository
 * with the ChatWampApi backend. loadChatList first takes one cached list and asks the backend only
 * when that list is empty. fetchChatList writes each backend list into the cache and falls back to
 * the cached list on failure. observeChatUpdates needs a session uid to subscribe to live list
 * updates.
 */
package app.chat.blocked

import javax.inject.Inject
import analytics2.AnalyticsChatTracker
import auth.AuthSessionManager
import app.chat.backend.ChatStatus
import app.chat.backend.ChatWampApi
import chat.list.ChatRepository
import app.logging.SoftAssertions
import app.chat.text.ChatTextUtils
import app.chat.text.ChatTextUtils.subscribeQuietly
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.ChatListResponse
import mobi.garlavel.messenger2.models.ChatsListUpdatesEvent
import io.reactivex.rxjava3.schedulers.Schedulers

class ChatListRepository @Inject constructor(
    private val chatsRepository: ChatRepository,
    private val chatAnalyticsManager: AnalyticsChatTracker,
    private val authSessionManager: AuthSessionManager,
    private val chatBackendFacade: ChatWampApi,
) {
    fun hasPrivateChat(
        userId: String,
        otherUserId: String,
        useCacheOnly: Boolean = false,
    ): Observable<Boolean> {
        // Both lookup paths use the same direct-chat name, built from the two user ids.
        val property = ChatTextUtils.directChatName(userId, otherUserId)
        return when {
            // The cache path has no error fallback, while the backend path turns any error into
            // false.
            useCacheOnly -> chatsRepository.getChat(property).map(ChatStatus::flag)
            else -> chatBackendFacade.getChat(property, singleRequest = true)
                .map(ChatStatus::flag)
                .onErrorResumeWith(Observable.just(false))
        }
    }

    fun prefetchChat(chatName: String) {
        // Deletes the named chat on the Schedulers.c() scheduler without returning the result to the
        // caller.
        chatsRepository.deleteChat(chatName)
            .subscribeOn(Schedulers.io())
            .subscribeQuietly()
    }

    fun observeChatUpdates(): Observable<ChatsListUpdatesEvent> {
        val uid = authSessionManager.requireSession().uid

        // Without a uid, a soft assertion is logged and Observable.never() is returned, which
        // never emits, errors or completes.
        return if (uid == null) {
            SoftAssertions.fail("uid is null, is valid = ${authSessionManager.isLoggedIn()}")
            Observable.never()
        } else {
            chatBackendFacade.subscribeChatsList(uid)
        }
    }

    fun firstChatList(): Observable<ChatListResponse> {
        return chatsRepository.getChats().take(1)
    }

    fun loadChatList(): Observable<ChatListResponse> {
        // An empty cached list triggers fetchChatList(), and a non-empty one is emitted as it is.
        return firstChatList().switchMap(::handleChatList)
    }

    fun fetchChatList(singleRequest: Boolean = false): Observable<ChatListResponse> {
        val request = chatBackendFacade.listChats(singleRequest = singleRequest)

        // doOnError comes before onErrorResumeWith so that the analytics call runs on the original
        // error before the cached list replaces it.
        return request
            .doOnError(::onUpdateError)
            .doOnNext(::persistChats)
            .onErrorResumeWith(firstChatList())
    }

    private fun handleChatList(it: ChatListResponse): Observable<ChatListResponse> = when {
        it.chatList.isEmpty() -> fetchChatList()
        else -> Observable.just(it)
    }

    private fun onUpdateError(e: Throwable) {
        chatAnalyticsManager.trackChatListClosed()
    }

    private fun persistChats(it: ChatListResponse) {
        chatsRepository.replaceChats(it.chatList).subscribe()
    }
}
