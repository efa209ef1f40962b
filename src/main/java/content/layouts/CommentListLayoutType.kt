/*
 * Turns a "comment" Value into a CommentListItem by copying the CommentsList items into
 * CommentData, along with the value's id, type, title, share URL and tab id.
 */
package content.layouts

import adapter.DiffItem
import app.explore.twoelements.CommentData
import app.explore.twoelements.CommentListItem
import explore.Value
import mobi.garlavel.rest.content.CommentsList

/**
 * Handles the comment_list layout type
 */
class CommentListLayoutType : LayoutType {
    override val typeName = "comment"
    override val layoutName = "comment_list"

    /**
     * Matching uses contains, so any layout that includes "comment_list" is handled here.
     */
    override fun matches(type: String, layout: String): Boolean {
        return type == typeName && layout.contains("comment_list")
    }

    override fun createItem(value: Value<*, *>, layout: String): DiffItem {
        // The cast throws ClassCastException when context is not a CommentsList.
        val data = CommentData(
            value.id,
            value.type,
            (value.context as CommentsList).items,
            value.title,
            value.shareUrl,
            value.tabId,
        )
        return CommentListItem(data)
    }

    companion object
}
