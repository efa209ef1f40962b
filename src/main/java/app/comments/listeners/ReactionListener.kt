package app.comments.listeners

import mobi.garlavel.rest.content.Comment

/**
 * Both methods default to no-ops, so implementers override only what they need.
 */
interface ReactionListener<C : Comment> {

    /**
     * Called when user performed like on comment.
     */
    fun onLike(comment: C) = Unit

    /**
     * Called when user performed unlike on comment.
     */
    fun onUnlike(comment: C) = Unit
}
