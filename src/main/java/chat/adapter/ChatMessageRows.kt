package chat.adapter

import mobi.garlavel.messenger2.cache.entities.ChatUserEntity
import mobi.garlavel.messenger2.models.ChatMediaFile
import mobi.garlavel.messenger2.models.ServiceMessageChange

/**
 * A row of a message the chat server has stored (or is storing: a send from this device keeps
 * its local [id] while [realId] becomes the server's id). [type] is the message's type on the
 * server (1 text, 2 with content or files).
 */
open class RealMessage(
    id: String,
    timestamp: Long,
    status: Int,
    user: ChatUserEntity?,
    var realId: String?,
    val type: Int,
    text: String?,
    val mediaFiles: List<ChatMediaFile>,
    val links: List<String>,
    val mentions: List<String>,
    override val viewType: Int,
) : LocalMessage(id, timestamp, status, user, text.orEmpty()) {

    val userId: String? get() = user?.userId
}

/** A stored message with pictures or videos: own ones use the own-file row (6), others' 7. */
class MediaMessage(
    id: String,
    timestamp: Long,
    status: Int,
    user: ChatUserEntity?,
    realId: String?,
    type: Int,
    text: String?,
    files: List<ChatMediaFile>,
    own: Boolean,
) : RealMessage(id, timestamp, status, user, realId, type, text, files, emptyList(), emptyList(), if (own) 6 else 7) {

    val files: List<ChatMediaFile> get() = mediaFiles
}

/**
 * A picture or video the user sends from this device: shown from [localUri] until the upload is
 * done; [remoteId] is the server's id once the empty message has been created for it.
 */
class LocalMediaMessage(
    id: String,
    timestamp: Long,
    status: Int,
    user: ChatUserEntity?,
    var remoteId: String?,
    val localUri: String?,
    val width: Int?,
    val height: Int?,
    val files: List<ChatMediaFile>,
) : ChatAdapterMessage(id, timestamp, status, user) {
    override val viewType: Int = 6
}

/**
 * A chat event shown as a line of its own (types 3 to 6: joined, invited, left, changes): [user]
 * did it, [targetUser] is the one it was done to.
 */
class ServiceMessage(
    id: String,
    timestamp: Long,
    user: ChatUserEntity?,
    val type: Int,
    val targetUser: ChatUserEntity?,
    val changes: List<ServiceMessageChange>,
) : ChatAdapterMessage(id, timestamp, 0, user) {
    override val viewType: Int = 5

    val time: Long get() = timestamp
}

/**
 * A message that shares a piece of the app's content by its [contentId]; the row loads the content
 * itself. Own ones use the own content row (3), others' 4.
 */
class GarlaVelMessage(
    id: String,
    timestamp: Long,
    status: Int,
    user: ChatUserEntity?,
    val contentId: String?,
    own: Boolean,
) : ChatAdapterMessage(id, timestamp, status, user) {
    override val viewType: Int = if (own) 3 else 4
}
