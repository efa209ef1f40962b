package app.comments.listeners

import mobi.garlavel.rest.content.Comment

/**
 * A listener to notify that some particular comment was removed.
 */
public fun interface RemoveListener<C : Comment> {

    /**
     * Called when user clicked on remove comment button.
     *
     * @param comment comment, user want to remove.
     */
    public fun onRemove(comment: C)
}
