package mobi.garlavel.rest.content

/**
 * A paged list of users under the API's "users" key (subscribers, smilers, search results …).
 */
open class UserFeed : FeedPagingList<User>() {
    var users: UserList = UserList()

    /** How many users the loaded pages hold. */
    open val usersCount: Int
        get() = users.size()

    override fun getPagingList(): PagingList<User> = users

    override fun copy(): Feed<User> = UserFeed().also { it.update(this) }
}
