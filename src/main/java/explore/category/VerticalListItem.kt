/*
 * List entry wrapping CategoryData, diffed by the data's id.
 */
package explore.category

import adapter.DiffItem

open class VerticalListItem(val data: CategoryData) : DiffItem {
    override val content: Any get() = data
    override fun id(): Any = data.id
}
