package mobi.garlavel.messenger2.search

/** A compilation of open chats. */
class OpenChatsList(val chats: List<mobi.garlavel.messenger2.models.Chat>? = null)
