package mobi.garlavel.messenger2.models

import com.google.gson.annotations.SerializedName

/** The chats of the current user (list_chats, invite.list). */
class ChatListResponse(@SerializedName("chats") val chatList: List<Chat> = emptyList())

/**
 * A chat-list topic event: the chats of the user that changed, as the user sees them now. The type
 * says what happened: 100 the chats were updated, 101 the chat [chatName] was deleted, 102 chats
 * were muted or unmuted.
 */
class ChatsListUpdatesEvent(
    @SerializedName("chats") val chatList: List<Chat> = emptyList(),
    @SerializedName("update_type") val updateType: Int = 100,
    @SerializedName("chat_name") val chatName: String? = null,
) {
    fun isUpdate(): Boolean = updateType == 100

    val isDeleteEvent: Boolean
        get() = updateType == 101

    fun containsChat(chatName: String): Boolean = chatList.any { it.name == chatName }
}

/**
 * One page of a chat's history, newest first; up is the oldest timestamp when older messages
 * remain, down the newest when newer ones remain (null: nothing more that way).
 */
class ChatMessagesResponse(
    val messages: List<ChatMessage> = emptyList(),
    val up: Long? = null,
    val down: Long? = null,
) {
    fun hasMoreUp(): Boolean = up != null

    fun hasMoreDown(): Boolean = down != null
}

/** A chat topic event: 200 a new message, 201/202 a user online/offline, 203-206 changes. */
class ChatUpdatedEvent(
    val type: Int,
    val message: ChatMessage? = null,
    @SerializedName("message_id") val messageId: String? = null,
)

/** A page of members; next is the anchor of the following page. */
class ChatMembersResponse(val members: List<ChatUser> = emptyList(), val next: String? = null) {
    /** The server names the next page while there is one. */
    fun hasMore(): Boolean = next != null
}

/** A page of a chat's operators (admins). */
class ChatOperatorsResponse(val operators: List<ChatUser> = emptyList(), val next: String? = null) {
    /** The server names the next page while there is one. */
    fun hasMore(): Boolean = next != null
}

/** Users offered when a chat is created or members are invited. */
class ChatUsersResponse(val users: List<ChatUser> = emptyList())

/** One message looked up by id. */
class ChatMessageResponse(val message: ChatMessage? = null)

/** The message that create_empty reserved. */
class CreatedMessage(@SerializedName("message_id") val messageId: String = "")

/** Whether a chat name is still free. */
class ChatNameAvailability(val available: Boolean = false)

/** What share_message delivered: the chats it was posted to. */
class SharingResponse(val chats: List<String> = emptyList())
