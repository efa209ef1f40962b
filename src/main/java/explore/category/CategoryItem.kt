/*
 * Wraps one Category so lists can diff it by the category's id.
 */
package explore.category

import adapter.DiffItem
import mobi.garlavel.rest.content.Category

class CategoryItem(val category: Category) : DiffItem {
    override val content: Any get() = category
    override fun id(): Any = category.id
}
