package app.chat.converter

import javax.inject.Inject
import com.google.gson.Gson
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatListResponse
import mobi.garlavel.messenger2.models.ChatMembersResponse
import mobi.garlavel.messenger2.models.ChatMessage
import mobi.garlavel.messenger2.models.ChatMessageResponse
import mobi.garlavel.messenger2.models.ChatMessagesResponse
import mobi.garlavel.messenger2.models.ChatNameAvailability
import mobi.garlavel.messenger2.models.ChatOperatorsResponse
import mobi.garlavel.messenger2.models.ChatUpdatedEvent
import mobi.garlavel.messenger2.models.ChatUsersResponse
import mobi.garlavel.messenger2.models.ChatsListUpdatesEvent
import mobi.garlavel.messenger2.models.CreatedMessage
import mobi.garlavel.messenger2.models.SharingResponse
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the chat server's WAMP frames into the app's chat models. A RESULT is
 * [50, request, details, args, kwargs] and carries its answer in kwargs; an EVENT is
 * [36, subscription, publication, details, args, kwargs].
 */
class ChatConverter @Inject constructor(private val gson: Gson) {

    /** SUBSCRIBED [33, request, subscription]. */
    fun subscriptionIdOf(json: JSONArray): Long = json.getLong(2)

    fun eventSubscriptionId(json: JSONArray): Long = json.getLong(1)

    fun getChatResultResponse(json: JSONArray): Chat = read(kwargs(json).getJSONObject("chat"))

    fun chatListResponse(json: JSONArray): ChatListResponse = read(kwargs(json))

    fun getChatUsersResponse(json: JSONArray): ChatUsersResponse = read(kwargs(json))

    fun getChatMembersResponse(json: JSONArray): ChatMembersResponse = read(kwargs(json))

    fun getChatOperatorsResponse(json: JSONArray): ChatOperatorsResponse = read(kwargs(json))

    fun getChatMessageResponse(json: JSONArray): ChatMessageResponse = read(kwargs(json))

    fun getChatMessagesResponse(json: JSONArray): ChatMessagesResponse = read(kwargs(json))

    fun createdMessage(json: JSONArray): CreatedMessage = read(kwargs(json))

    fun chatNameAvailability(json: JSONArray): ChatNameAvailability = read(kwargs(json))

    fun messageSharingResponse(json: JSONArray): SharingResponse = read(kwargs(json))

    fun chatsListUpdatesEvent(json: JSONArray): ChatsListUpdatesEvent = read(kwargs(json))

    /** The event type is the first positional argument; a message event carries the stored message. */
    fun chatUpdatedEvent(json: JSONArray): ChatUpdatedEvent {
        val kwargs = kwargs(json)
        return ChatUpdatedEvent(
            type = json.getJSONArray(4).getInt(0),
            message = kwargs.optJSONObject("message")?.let { read<ChatMessage>(it) },
            messageId = kwargs.optString("message_id").takeIf { it.isNotEmpty() },
        )
    }

    private fun kwargs(json: JSONArray): JSONObject = json.optJSONObject(json.length() - 1) ?: JSONObject()

    private inline fun <reified T> read(json: JSONObject): T = gson.fromJson(json.toString(), T::class.java)
}
