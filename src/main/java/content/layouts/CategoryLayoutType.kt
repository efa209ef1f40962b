/*
 * Turns a "category" Value into a VerticalListItem by copying the CategoryList items into
 * CategoryData, along with the value's id, type, title, share URL and tab id.
 */
package content.layouts

import adapter.DiffItem
import explore.Value
import explore.category.CategoryData
import explore.category.VerticalListItem
import mobi.garlavel.rest.content.CategoryList

/**
 * Handles the category_list layout type
 */
class CategoryLayoutType : LayoutType {
    override val typeName = "category"
    override val layoutName = "category_list"

    /**
     * Any layout containing "category_list" matches, so longer layout names built on it are
     * accepted too.
     */
    override fun matches(type: String, layout: String): Boolean {
        return type == typeName && layout.contains("category_list")
    }

    /**
     * The cast throws ClassCastException if context is not a CategoryList; nothing before this
     * line checks the context type.
     */
    override fun createItem(value: Value<*, *>, layout: String): DiffItem {
        val data = CategoryData(
            value.id,
            value.type,
            (value.context as CategoryList).items,
            value.title,
            value.shareUrl,
            value.tabId,
        )
        return VerticalListItem(data)
    }

    companion object
}
