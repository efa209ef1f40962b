package mobi.garlavel.messenger2.models

/** The trending chats list. */
class TrendingChatsResponse(val chats: List<Chat>? = null)
