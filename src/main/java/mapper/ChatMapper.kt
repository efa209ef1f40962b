/*
 * Each model type has a pair of conversions, and the pairs call one another. A chat converts its
 * user and its last message, and a message converts its author and its inviter. A round trip does
 * not give back everything. A chat's id is rebuilt from its name, null titles and nicks come back
 * as empty strings, and the cached user's garviVo is always null.
 */
package mapper

import mobi.garlavel.messenger2.cache.entities.ChatEntity
import mobi.garlavel.messenger2.cache.entities.ChatMessageEntity
import mobi.garlavel.messenger2.cache.entities.ChatUserEntity
import mobi.garlavel.messenger2.models.Chat
import mobi.garlavel.messenger2.models.ChatMessage
import mobi.garlavel.messenger2.models.ChatUser

/**
 * Turns the chats the chat server sends into the rows of the messenger cache and back, so the
 * chat list reads the same Chat whether it came from the server or from the cache.
 */
object ChatMapper {

    /**
     * A null title is stored as an empty string. The member total is narrowed from Long to Int
     * with toInt, so a value above Int.MAX_VALUE wraps; 3_000_000_000, for example, is stored as a
     * negative number. The last message falls back to the chat's name when it has none of its own.
     * lastDiffTime is the clock at conversion time, so converting the same chat twice gives rows
     * that differ there.
     */
    fun toEntity(chat: Chat): ChatEntity = ChatEntity(
        name = chat.name,
        title = chat.title.orEmpty(),
        description = chat.description,
        type = chat.type,
        cover = chat.cover,
        titleColor = chat.titleColor,
        unreadsCount = chat.unreadsCount,
        onlineMembersCount = chat.onlineMembersCount,
        totalMembersCount = chat.totalMembersCount.toInt(),
        user = chat.user?.let(::toUserEntity),
        lastMessage = chat.lastMessage?.let { toMessageEntity(it, chat.name) },
        joinState = chat.joinState,
        operatorsCount = chat.operatorsCount,
        role = chat.role,
        isFrozen = chat.isFrozen,
        mutedUntil = chat.mutedUntil,
        lastDiffTime = System.currentTimeMillis(),
    )

    /**
     * The chat's id is set from the stored name, since the row keeps no separate id. The member
     * total is widened back to Long, and lastDiffTime is not carried over.
     */
    fun toChat(entity: ChatEntity): Chat = Chat(
        id = entity.name,
        name = entity.name,
        title = entity.title,
        description = entity.description,
        type = entity.type,
        cover = entity.cover,
        titleColor = entity.titleColor,
        unreadsCount = entity.unreadsCount,
        onlineMembersCount = entity.onlineMembersCount,
        totalMembersCount = entity.totalMembersCount.toLong(),
        joinState = entity.joinState,
        operatorsCount = entity.operatorsCount,
        role = entity.role,
        isFrozen = entity.isFrozen,
        mutedUntil = entity.mutedUntil,
        user = entity.user?.let(::toUser),
        lastMessage = entity.lastMessage?.let(::toMessage),
    )

    /** A message the server stored: its id serves as the local id too. */
    fun toMessageEntity(message: ChatMessage, chatName: String) = ChatMessageEntity(
        localMessageId = message.id,
        messageId = message.id,
        author = message.author?.let(::toUserEntity),
        timestamp = message.timestamp,
        status = message.status,
        text = message.text,
        chatName = message.chatName ?: chatName,
        messageType = message.type,
        inviter = message.inviter?.let(::toUserEntity),
        serviceChanges = message.serviceMessageChanges,
        mediaFiles = message.mediaFiles,
        localFileUri = message.localUri,
        localWidth = message.localWidth,
        localHeight = message.localHeight,
    )

    /**
     * The server's messageId is used as the id when present. A message without one, such as one
     * sent from this device, falls back to its local id. The payload always keeps the local id, so
     * the row can be matched again.
     */
    fun toMessage(entity: ChatMessageEntity) = ChatMessage(
        id = entity.messageId ?: entity.localMessageId,
        type = entity.messageType,
        text = entity.text,
        author = entity.author?.let(::toUser),
        timestamp = entity.timestamp,
        chatName = entity.chatName,
        status = entity.status,
        payload = ChatMessage.Payload(entity.localMessageId),
        inviter = entity.inviter?.let(::toUser),
        serviceMessageChanges = entity.serviceChanges,
        mediaFiles = entity.mediaFiles,
        localUri = entity.localFileUri,
        localWidth = entity.localWidth,
        localHeight = entity.localHeight,
    )

    /**
     * A null nick is stored as an empty string.
     */
    fun toUserEntity(user: ChatUser) = ChatUserEntity(
        userId = user.id,
        nick = user.nick.orEmpty(),
        avatarUrl = user.avatarUrl,
        garviVo = null,
        lastSeen = user.lastSeen,
        userRole = user.role,
        isVerified = user.isVerified,
    )

    /**
     * The nick is read exactly as stored, so a user whose nick was null comes back with an empty
     * one.
     */
    private fun toUser(entity: ChatUserEntity) = ChatUser(
        id = entity.userId,
        nick = entity.nick,
        avatarUrl = entity.avatarUrl,
        lastSeen = entity.lastSeen,
        role = entity.userRole,
        isVerified = entity.isVerified,
    )
}
