/*
 * Builds the cache entity for a message the current user has just sent, before any server copy
 * exists. It gets a freshly generated id, the signed-in user's uid as author, the current time,
 * and the local file uri and size for media.
 */
package app.chat.blocked

import auth.AuthSessionManager
import ids.IdGenerator
import mobi.garlavel.messenger2.cache.entities.ChatMessageEntity
import mobi.garlavel.messenger2.cache.entities.ChatUserEntity

object ChatMessageFactory {

    fun createLocalMessage(
        chatName: String,
        text: String?,
        messageType: Int,
        localFileUri: String?,
        localWidth: Int?,
        localHeight: Int?
    ): ChatMessageEntity {
        // The arguments are positional, so their order must match the entity constructor.
        return ChatMessageEntity(
            IdGenerator.generate(),
            null,
            ChatUserEntity(AuthSessionManager.getSessionHolder().uid, "", null, null, 0L, -1, false),
            System.currentTimeMillis(),
            3,
            text,
            chatName,
            messageType,
            null,
            null,
            emptyList(),
            localFileUri,
            localWidth,
            localHeight
        )
    }
}
