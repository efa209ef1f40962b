package chat.invites

import app.chat.backend.ChatType
import app.chat.backend.ChatWampApi
import auth.AuthSessionManager
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.Chat

/**
 * The current user's pending chat invites as the chat list shows them: a signal each time the
 * server's invites topic changes, and the count of invites to show beside the list.
 */
class ChatInvitesManager(
    private val chatWampApi: ChatWampApi,
    private val authSessionManager: AuthSessionManager,
) {

    /** The invites as the server last published them; the current state first, so a count loads at once. */
    fun observeInvites(): Observable<List<Chat>> =
        chatWampApi.subscribeInvitesList(authSessionManager.requireSession().uid)
            .startWithItem(emptyList())

    /**
     * The number of pending invites. With [skipOpenChats] (open chats are off for this user) an
     * invite to an open chat is not counted. A failed request counts as no invites.
     */
    fun fetchInvitesCount(skipOpenChats: Boolean): Observable<Int> =
        chatWampApi.listInviteChats(singleRequest = true)
            .map { result ->
                val chats = if (result.isSuccess) result.data?.chatList.orEmpty() else emptyList()
                countInvites(chats, skipOpenChats)
            }

    /** The pending invites themselves, open chats left out with [skipOpenChats]; a failed request lists none. */
    fun fetchInvites(skipOpenChats: Boolean): Observable<List<Chat>> =
        chatWampApi.listInviteChats(singleRequest = true)
            .map { result ->
                val chats = if (result.isSuccess) result.data?.chatList.orEmpty() else emptyList()
                if (skipOpenChats) chats.filter { ChatType.fromValue(it.type) != ChatType.OPEN } else chats
            }

    companion object {
        @JvmStatic
        fun countInvites(chats: List<Chat>, skipOpenChats: Boolean): Int =
            if (skipOpenChats) chats.count { ChatType.fromValue(it.type) != ChatType.OPEN } else chats.size
    }
}
