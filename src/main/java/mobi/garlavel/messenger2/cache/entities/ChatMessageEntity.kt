package mobi.garlavel.messenger2.cache.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import mobi.garlavel.messenger2.cache.ChatServiceMessageChangesConverter
import mobi.garlavel.messenger2.models.ChatMediaFile
import mobi.garlavel.messenger2.models.ServiceMessageChange

/**
 * A chat message as the messenger cache keeps it. A message written on this device gets its
 * localMessageId at once and its messageId only when the server has stored it; the local file
 * fields describe an upload that is still on the device.
 */
@Entity(tableName = "chat_messages")
@TypeConverters(ChatServiceMessageChangesConverter::class)
data class ChatMessageEntity(
    @PrimaryKey val localMessageId: String,
    val messageId: String?,
    @Embedded val author: ChatUserEntity?,
    val timestamp: Long,
    var status: Int,
    val text: String?,
    val chatName: String,
    val messageType: Int,
    @Embedded(prefix = "inviter_") val inviter: ChatUserEntity?,
    val serviceChanges: List<ServiceMessageChange>?,
    val mediaFiles: List<ChatMediaFile>,
    val localFileUri: String?,
    val localWidth: Int?,
    val localHeight: Int?,
)
