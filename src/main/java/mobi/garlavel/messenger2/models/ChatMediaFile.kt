package mobi.garlavel.messenger2.models

/**
 * A file attached to a chat message; its type ("img", "gif" or "video") picks the label of the
 * message in the chat list and the way the chat screen shows it.
 */
class ChatMediaFile(
    val type: String? = null,
    val url: String? = null,
)
