/*
 * Wraps section data for diffing, with the data id as identity and the whole data as content.
 */
package explore.horizontal.chats

import adapter.DiffItem

open class HorizontalChatItem(val data: HorizontalChatData) : DiffItem {
    override val content: Any
        get() = data

    override fun id(): Any = data.id
}
