/*
 * Wraps a comment as a diffable list item whose identity is the comment id.
 */
package explore.comments

import adapter.DiffItem
import mobi.garlavel.rest.content.Comment

data class CommentItem(val comment: Comment) : DiffItem {
    override val content: Any get() = comment

    override fun id(): Any = comment.id
}
