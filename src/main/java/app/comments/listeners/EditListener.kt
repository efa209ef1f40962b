package app.comments.listeners

import mobi.garlavel.rest.content.Comment

/**
 * Not a fun interface; implement it with an object, not a lambda.
 */
interface EditListener<C : Comment> {

    /**
     * Called when user edits the [comment]
     */
    fun onEdit(comment: C)
}
