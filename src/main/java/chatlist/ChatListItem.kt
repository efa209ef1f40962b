package chatlist

import adapter.DiffItem

/** An explore chats section showing at most [totalCount] chats, as its layout says. */
open class ChatListItem(private val data: ChatData, private val layoutElementCount: Int) : DiffItem {

    override fun id(): Any = data.id

    override val content: Any get() = data

    fun getChatData(): ChatData = data

    val totalCount: Int get() = layoutElementCount
}
