package mobi.garlavel.messenger2.models

/** The count of unread chats. */
class ChatRestUnreadsResponse(val unreads: Int = 0)
