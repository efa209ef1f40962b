/*
 * Builds a tag list item from a "tag" Value. It copies the TagsList items and paging into TagData,
 * and the layout string decides the element limit and whether a TagPage or a TagDataItem is
 * returned.
 */
package content.layouts

import adapter.DiffItem
import app.explore.tags.TagData
import app.explore.tags.TagDataItem
import app.explore.tags.TagPage
import explore.Value
import mobi.garlavel.rest.content.TagsList

/**
 * Handles the tags_list_vertical layout types
 */
class TagListLayoutType : LayoutType {
    override val typeName = "tag"
    override val layoutName = "tags_list_vertical"

    override fun matches(type: String, layout: String): Boolean {
        return type == typeName && layout.contains("tags_list_vertical")
    }

    override fun createItem(value: Value<*, *>, layout: String): DiffItem {
        // Here plain "tags_list_vertical" itself gives -1, so it is paged.
        // "tags_list_vertical_short" gives 3, and other layouts containing the base name give 6.
        val maxElements = when {
            layout == "tags_list_vertical_short" -> 3
            layout == "tags_list_vertical" -> -1
            else -> 6
        }

        val data = TagData(
            value.id,
            value.type,
            (value.context as TagsList).items,
            value.title,
            value.shareUrl,
            value.tabId,
        )
        data.paging = (value.context as TagsList).paging

        // -1 yields TagPage; 3 or 6 yields TagDataItem with that limit.
        return if (maxElements == -1) {
            TagPage(data, maxElements)
        } else {
            TagDataItem(data, maxElements)
        }
    }

    companion object
}
