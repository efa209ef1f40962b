package mobi.garlavel.messenger2.models

import com.google.gson.annotations.SerializedName

/**
 * One chat message as stored by the chat server: type 1 is a plain text message, 2 one with
 * content, 3 to 6 service messages; timestamp (ms) orders the history.
 */
class ChatMessage(
    val id: String = "",
    val type: Int = 1,
    val text: String? = null,
    val author: ChatUser? = null,
    val timestamp: Long = 0,
    @SerializedName("chat_name") val chatName: String? = null,
    val status: Int = 0,
    val payload: Map<String, Any>? = null,
)
