package mobi.garlavel.messenger2.search

/** One page of open chats found by a search. */
class OpenChatsFeed(val chats: List<mobi.garlavel.messenger2.models.Chat>? = null)
