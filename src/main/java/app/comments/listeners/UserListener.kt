package app.comments.listeners

import mobi.garlavel.rest.content.User

/**
 * A listener to notify user clicks.
 */
public fun interface UserListener {

    /**
     * Called when user clicks.
     *
     * @param user user that has been clicked.
     */
    public fun onUserClick(user: User)
}
