package mobi.garlavel.messenger2.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One chat message as stored by the chat server: type 1 is a plain text message, 2 one with
 * content, 3 to 6 service messages; timestamp (ms) orders the history.
 */
@Parcelize
class ChatMessage(
    val id: String = "",
    val type: Int = 1,
    val text: String? = null,
    val author: ChatUser? = null,
    val timestamp: Long = 0,
    @SerializedName("chat_name") val chatName: String? = null,
    val status: Int = 0,
    val payload: @RawValue Map<String, Any>? = null,
) : Parcelable
