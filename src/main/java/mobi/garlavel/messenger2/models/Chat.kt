package mobi.garlavel.messenger2.models

/** One chat as the chats endpoints return it. */
class Chat(val id: String? = null, val name: String? = null)
