/*
 * Declares the extra bind and unbind hooks that CommentBinder calls on balloon comment holders.
 */
package comments.list

import app.comments.view.CommentBaloonViewHolder
import mobi.garlavel.rest.content.Comment

interface CommentBindingCallbacks {

    fun bind(comment: Comment, viewHolder: CommentBaloonViewHolder)

    fun unbind(viewHolder: CommentBaloonViewHolder)
}
