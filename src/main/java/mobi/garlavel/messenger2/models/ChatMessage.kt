package mobi.garlavel.messenger2.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One chat message as stored by the chat server: type 1 is a plain text message, 2 one with
 * content, 3 to 6 service messages; timestamp (ms) orders the history. It carries everything the
 * cache row (ChatMessageEntity) keeps, so the screens read one shape whether the message came from
 * the server, the cache or this device: a message written here has its local file fields set until
 * the server has stored it.
 */
@Parcelize
class ChatMessage(
    val id: String = "",
    val type: Int = 1,
    val text: String? = null,
    val author: ChatUser? = null,
    val timestamp: Long = 0,
    @SerializedName("chat_name") val chatName: String? = null,
    var status: Int = 0,
    val payload: Payload? = null,
    val inviter: ChatUser? = null,
    val serviceMessageChanges: List<ServiceMessageChange>? = null,
    val mediaFiles: List<ChatMediaFile> = emptyList(),
    @Transient val localUri: String? = null,
    @Transient val localWidth: Int? = null,
    @Transient val localHeight: Int? = null,
) : Parcelable {

    /** What the sender attached to the message: the id it gave the message before sending. */
    @Parcelize
    class Payload(val localId: String? = null) : Parcelable
}
