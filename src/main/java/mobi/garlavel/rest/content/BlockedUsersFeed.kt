package mobi.garlavel.rest.content

/**
 * The users the signed-in user blocked.
 */
class BlockedUsersFeed : UserFeed() {

    /** How many blocked users the loaded pages hold. */
    val usersCount: Int
        get() = users.size()
}
