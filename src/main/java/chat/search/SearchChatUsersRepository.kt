package chat.search

import app.chat.backend.ChatWampApi
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.messenger2.models.ChatUser

/**
 * The people a new chat or a share can go to: with no query the user's contacts, else the
 * contacts whose nick matches, both answered by the chat server.
 */
class SearchChatUsersRepository(private val chatBackend: ChatWampApi) {

    fun searchUsers(query: String?): Observable<List<ChatUser>> =
        if (query.isNullOrBlank()) {
            chatBackend.listContacts(null, LIMIT)
        } else {
            chatBackend.searchContacts(null, LIMIT, query)
        }.map { it.users }

    private companion object {
        const val LIMIT = 100
    }
}
