/*
 * Builds a content list item from a "content" Value. It copies the GarlaVelList items and paging
 * into ContentData, and the layout suffix picks the element limit and whether the paged or the
 * plain item class is used.
 */
package content.layouts

import adapter.DiffItem
import explore.Value
import explore.content.ContentData
import explore.content.ContentItem
import explore.content.PagedContentItem
import mobi.garlavel.rest.content.GarlaVelList

/**
 * Handles the content_list layout types
 */
class ContentListLayoutType : LayoutType {
    override val typeName = "content"
    override val layoutName = "content_list"

    override fun matches(type: String, layout: String): Boolean {
        return type == typeName && layout.contains("content_list")
    }

    override fun createItem(value: Value<*, *>, layout: String): DiffItem {
        // For example, "content_list_short" gives 3, "content_list_paged" gives -1 and
        // "content_list_9_items" gives 9. Plain "content_list", or any other layout containing it,
        // gives 6.
        val maxElements = when {
            layout == "content_list_short" -> 3
            layout == "content_list_paged" -> -1
            layout == "content_list_9_items" -> 9
            else -> 6
        }

        val data = ContentData(
            value.id,
            value.type,
            (value.context as GarlaVelList).items,
            value.title,
            value.shareUrl,
            value.tabId,
        )
        data.paging = (value.context as GarlaVelList).paging

        // A limit of -1 selects PagedContentItem; any positive limit is passed to ContentItem.
        return if (maxElements == -1) {
            PagedContentItem(data, maxElements)
        } else {
            ContentItem(data, maxElements)
        }
    }

    companion object
}
