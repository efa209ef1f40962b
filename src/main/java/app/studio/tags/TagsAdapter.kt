/*
 * Shows tags as DataItems of VIEW_TYPE_TAG and updates the rows through DiffUtil. setTags diffs
 * the current items against the new list and then swaps the list in.
 */
package app.studio.tags

import androidx.recyclerview.widget.DiffUtil

import app.recycler.DataItem

import mobi.garlavel.arch.view.adapter.UnsupportedViewTypeException
import mobi.garlavel.rest.content.Tag

import ui.adapter.ListDiffCallback
import ui.adapter.ViewBinderAdapter
import ui.adapter.ViewBinderAdapter.ViewFactory

class TagsAdapter(factory: ViewFactory) : ViewBinderAdapter(factory) {

    fun setTags(tags: List<Tag>) {
        val otherItems: MutableList<DataItem<out Any>> = ArrayList()
        val tagItems = tags.map{ DataItem(it,VIEW_TYPE_TAG)}
        otherItems.addAll(tagItems)


        // Created before items is reassigned, so it still holds the old list. For example,
        // setTags(emptyList()) dispatches the removal of every old row.
        val diffCallback = TagsDiffCallback(items, otherItems)

        items = otherItems
        // Move detection is off, so reordered tags show up as removals and insertions.
        DiffUtil.calculateDiff(diffCallback, false).dispatchUpdatesTo(this)
    }

    private class TagsDiffCallback(
        oldItems: List<DataItem<*>>,
        newItems: List<DataItem<*>>
    ) : ListDiffCallback<DataItem<*>>(oldItems, newItems) {
        override fun compareItems(oldItem: DataItem<*>, newItem: DataItem<*>, fast: Boolean): Boolean {
            if (oldItem.viewType != newItem.viewType) {
                return false
            }
            val oldData = oldItem.getData()
            val newData = newItem.getData()

            when (oldItem.viewType) {
                VIEW_TYPE_TAG -> {
                    // A failed cast gives null, and two nulls compare as equal.
                    val oldTag = oldData as? Tag
                    val newTag = newData as? Tag
                    return areTagsEqual(oldTag, newTag)
                }

                else -> throw UnsupportedViewTypeException(oldItem.viewType)
            }
        }

        private fun areTagsEqual(oldTag: Tag?, newTag: Tag?): Boolean {
            return oldTag == newTag
        }
    }

    companion object {
        const val VIEW_TYPE_TAG: Int = 1
    }
}
