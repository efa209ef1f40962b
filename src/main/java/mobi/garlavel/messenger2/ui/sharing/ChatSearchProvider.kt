/*
 * Builds the flat, sectioned result list for the chat sharing search. searchChats loads the chat
 * list. For each list it emits, searchAll picks the direct, group and optional open chats that
 * match, then appends a remote user search whose failure leaves no users. buildSuggestedUsers
 * drops users already shown as recent direct chats. buildSections joins everything in a fixed
 * order, with a header before each non-empty group.
 */
package mobi.garlavel.messenger2.ui.sharing

import android.content.Context
import app.chat.blocked.ChatListRepository
import chat.extensions.isDirect
import chat.extensions.isGroup
import chat.extensions.isOpen
import chat.search.SearchChatUsersRepository
import co.briroto.x.R
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatListResponse
import mobi.garlavel.messenger2.models.ChatUser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

class ChatSearchProvider @Inject constructor(
    private val searchChatUsersRepository: SearchChatUsersRepository,
    private val context: Context,
    private val chatListManager: ChatListRepository,
) {

    companion object Entry;

    private val subscriptions = CompositeDisposable()

    private fun searchAll(
        query: String,
        openChatsEnabled: Boolean,
        chatList: ChatListResponse
    ): Observable<List<ChatSelectionItem>> {
        val recentChats = findRecentChats(chatList.chatList, query)
        val groupChats = findGroupChats(chatList.chatList, query)
        val openChats = if (openChatsEnabled) findOpenChats(chatList.chatList, query) else emptyList()
        // Local matches are computed once per chat list before the remote call, so a failed or
        // empty user search still leaves them in the result; onErrorResumeWith turns any error
        // into an empty user list instead of ending the stream.
        return searchChatUsersRepository.searchUsers(query = query)
            .subscribeOn(Schedulers.io())
            .onErrorResumeWith(Observable.just(emptyList()))
            .map { searchResults ->
                buildSuggestedUsers(
                    openChats = openChats,
                    recentChats = recentChats,
                    groupChats = groupChats,
                    searchResults = searchResults
                )
            }
    }

    fun searchChats(query: String, openChatsEnabled: Boolean): Observable<List<ChatSelectionItem>> {
        // When loadChatList emits a newer list, switchMap drops the user search started for the
        // older one, so only the latest list feeds the results.
        return chatListManager.loadChatList()
            .subscribeOn(Schedulers.io())
            .switchMap { response ->
                searchAll(query, openChatsEnabled, response)
            }
    }

    // Users already reachable through a recent chat are left out of the "others" section
    private fun buildSuggestedUsers(
        openChats: List<ChatSelectionItem>,
        recentChats: List<ChatSelectionItem>,
        groupChats: List<ChatSelectionItem>,
        searchResults: List<ChatUser>
    ): List<ChatSelectionItem> {
        return buildSections(
            recentChats,
            groupChats,
            openChats,
            searchResults
                .filter {
                    // The cast holds because findRecentChats only builds SuggestedChat items.
                    // Example: a recent chat with user id 5 and search results for ids 5 and 7
                    // leave only user 7 in the others section.
                    recentChats.none { recentChat ->
                        recentChat.asSuggestedChat().chat.user?.id == it.id
                    }
                }
                .map(::toSuggestedUser)
        )
    }

    /**
     * Keeps the chat list order and returns at most the first three matches. A null title counts
     * as empty, so it only matches an empty query, and an empty query matches every direct chat.
     */
    private fun findRecentChats(allChats: List<Chat>, query: String): List<ChatSelectionItem> {
        return allChats
            .filter { chat ->
                chat.isDirect && chat.title.orEmpty().contains(query, ignoreCase = true)
            }
            .take(3)
            .map(::toSuggestedChat)
    }

    private fun findGroupChats(allChats: List<Chat>, query: String): List<ChatSelectionItem> {
        return allChats
            .filter { chat ->
                chat.isGroup && chat.title.orEmpty().contains(query, ignoreCase = true)
            }
            .take(3)
            .map(::toSuggestedChat)
    }

    private fun findOpenChats(allChats: List<Chat>, query: String): List<ChatSelectionItem> {
        return allChats
            .filter { chat ->
                chat.isOpen && chat.title.orEmpty().contains(query, ignoreCase = true)
            }
            .take(3)
            .map(::toSuggestedChat)
    }

    private fun toSuggestedChat(chat: Chat): ChatSelectionItem.SuggestedChat {
        return ChatSelectionItem.SuggestedChat(chat)
    }

    private fun toSuggestedUser(chat: ChatUser): ChatSelectionItem.SuggestedUser {
        return ChatSelectionItem.SuggestedUser(chat)
    }

    private fun buildSections(
        recentChats: List<ChatSelectionItem>,
        groupChats: List<ChatSelectionItem>,
        openChats: List<ChatSelectionItem>,
        otherUsers: List<ChatSelectionItem>
    ): List<ChatSelectionItem> {
        val result = mutableListOf<ChatSelectionItem>()
        // The order is recent, group, open, others, and each group gets its header only when it is
        // non-empty. Example: two recent chats and one user give five items: recent header, two
        // chats, others header, user. When all inputs are empty the result is an empty list.
        if (recentChats.isNotEmpty()) {
            result.add(
                ChatSelectionItem.Section(context.getString(R.string.messenger_chat_sharing_popup_recent_chats))
            )
            result.addAll(recentChats)
        }
        if (groupChats.isNotEmpty()) {
            result.add(
                ChatSelectionItem.Section(context.getString(R.string.messenger_chat_sharing_popup_group_chats))
            )
            result.addAll(groupChats)
        }
        if (openChats.isNotEmpty()) {
            result.add(
                ChatSelectionItem.Section(context.getString(R.string.messenger_chat_sharing_popup_open_chats))
            )
            result.addAll(openChats)
        }
        if (otherUsers.isNotEmpty()) {
            result.add(
                ChatSelectionItem.Section(context.getString(R.string.messenger_chat_sharing_popup_others))
            )
            result.addAll(otherUsers)
        }
        return result
    }
}
