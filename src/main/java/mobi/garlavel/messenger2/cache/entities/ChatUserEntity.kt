package mobi.garlavel.messenger2.cache.entities

/**
 * A chat user as the messenger cache keeps it (the chat's peer, a message's author or an
 * inviter); the message list shows its nick, avatar and colour (garviVo).
 */
data class ChatUserEntity(
    val userId: String,
    val nick: String,
    val avatarUrl: String?,
    val garviVo: String?,
    val lastSeen: Long,
    val userRole: Int,
    val isVerified: Boolean,
)
