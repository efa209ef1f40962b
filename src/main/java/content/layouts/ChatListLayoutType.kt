/*
 * Builds a vertical chat list item from a "chat" Value. It copies the OpenChatsList items and
 * paging into ChatData, and the layout suffix picks both the element limit and the item class.
 */
package content.layouts

import adapter.DiffItem
import chatlist.ChatData
import chatlist.ChatListItem
import chatlist.PagedChatListItem
import explore.Value
import mobi.garlavel.messenger2.search.OpenChatsList

/**
 * Handles the chats_list_vertical layout types
 */
class ChatListLayoutType : LayoutType {
    override val typeName = "chat"
    override val layoutName = "chats_list_vertical"

    override fun matches(type: String, layout: String): Boolean {
        return type == typeName && layout.contains("chats_list_vertical")
    }

    override fun createItem(value: Value<*, *>, layout: String): DiffItem {
        // For example, "chats_list_vertical_short" gives 3 and "chats_list_vertical_paged" gives
        // -1. Any other matching layout, including plain "chats_list_vertical", gives 6.
        val maxElements = when {
            layout == "chats_list_vertical_short" -> 3
            layout == "chats_list_vertical_paged" -> -1
            else -> 6
        }

        val data = ChatData(
            value.id,
            value.type,
            (value.context as OpenChatsList).items,
            value.title,
            value.shareUrl,
            value.tabId,
        )
        data.paging = (value.context as OpenChatsList).paging

        // -1 marks the paged variant, which gets PagedChatListItem; every other limit yields a
        // ChatListItem that receives maxElements.
        return if (maxElements == -1) {
            PagedChatListItem(data, maxElements)
        } else {
            ChatListItem(data, maxElements)
        }
    }

    companion object
}
