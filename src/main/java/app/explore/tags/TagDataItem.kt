/*
 * Wraps a TagData as a diffable list item, keyed by its id, together with how many tag elements
 * its layout shows.
 */
package app.explore.tags

import adapter.DiffItem

open class TagDataItem(private val data: TagData, private val layoutElementCount: Int) : DiffItem {

    override fun id(): Any = data.id

    override val content: Any get() = data

    fun getTagData(): TagData = data

    val totalCount: Int get() = layoutElementCount
}
