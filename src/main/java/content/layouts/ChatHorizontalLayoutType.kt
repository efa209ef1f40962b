/*
 * Turns a "chat" Value with the horizontal layout into a HorizontalChatItem by copying the
 * OpenChatsList items into HorizontalChatData, along with the value's id, type, title, share URL
 * and tab id.
 */
package content.layouts

import adapter.DiffItem
import explore.Value
import explore.horizontal.chats.HorizontalChatData
import explore.horizontal.chats.HorizontalChatItem
import mobi.garlavel.messenger2.search.OpenChatsList

/**
 * Handles the chats_list_horizontal layout type
 */
class ChatHorizontalLayoutType : LayoutType {
    /**
     * There is no matches override, so the LayoutType default applies: type must be "chat" and
     * layout must equal "chats_list_horizontal" exactly.
     */
    override val typeName = "chat"
    override val layoutName = "chats_list_horizontal"

    override fun createItem(value: Value<*, *>, layout: String): DiffItem {
        val data = HorizontalChatData(
            value.id,
            value.type,
            (value.context as OpenChatsList).items,
            value.title,
            value.shareUrl,
            value.tabId,
        )
        return HorizontalChatItem(data)
    }

    companion object
}
