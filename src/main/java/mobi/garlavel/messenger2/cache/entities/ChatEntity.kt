package mobi.garlavel.messenger2.cache.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A chat as the messenger cache keeps it, so the chat list can show the last known chats before
 * the chat server answers. The peer of a direct chat and the last message are stored in the same
 * row (user_ columns, then the message's).
 */
@Entity(tableName = "chats")
data class ChatEntity(
    @PrimaryKey val name: String,
    val title: String,
    val description: String?,
    val type: Int,
    val cover: String?,
    val titleColor: String?,
    val unreadsCount: Int,
    val onlineMembersCount: Int,
    val totalMembersCount: Int,
    @Embedded(prefix = "user_") val user: ChatUserEntity?,
    @Embedded val lastMessage: ChatMessageEntity?,
    val joinState: Int,
    val operatorsCount: Int,
    val role: Int,
    val isFrozen: Boolean,
    val mutedUntil: Long?,
    val lastDiffTime: Long,
)
