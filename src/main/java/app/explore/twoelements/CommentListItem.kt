/*
 * Wraps CommentData for a diffing list: the element id gives identity, and the whole data gives
 * content.
 */
package app.explore.twoelements

import adapter.DiffItem

data class CommentListItem(
    val data: CommentData
) : DiffItem {
    override val content: Any
        get() = data

    override fun id(): Any {
        return data.id
    }
}
