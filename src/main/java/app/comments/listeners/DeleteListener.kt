package app.comments.listeners

import mobi.garlavel.rest.content.Comment

/**
 * Not a fun interface, so it needs an object rather than a lambda.
 */
interface DeleteListener<T : Comment> {

    /**
     * Called when user deletes comment
     *
     * @param comment comment, user was deleted
     */
    fun onDelete(comment: T)
}
