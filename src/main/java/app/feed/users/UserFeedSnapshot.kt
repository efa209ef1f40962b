/*
 * A UserFeed that counts users by list size; copy returns a new snapshot filled through
 * update(this).
 */
package app.feed.users

import mobi.garlavel.rest.content.UserFeed

class UserFeedSnapshot : UserFeed() {
    override val usersCount: Int
        get() = users.items.size

    override fun copy(): UserFeedSnapshot {
        return UserFeedSnapshot().also {
            it.update(this)
        }
    }
}
