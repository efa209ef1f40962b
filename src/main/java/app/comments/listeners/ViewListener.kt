package app.comments.listeners

import mobi.garlavel.rest.content.Comment

/**
 * Both callbacks default to no-ops, so an implementer may handle only onView or onHide.
 */
interface ViewListener<T : Comment> {

    /**
     * Called when comment become visible for user.
     *
     * @param comment comment, user was seen
     */
    fun onView(comment: T) = Unit

    /**
     * Called when comment become invisible for user.
     *
     * @param comment comment, user was hide
     */
    fun onHide(comment: T) = Unit
}
