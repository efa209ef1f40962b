package mobi.garlavel.rest.content

import feed.source.FeedProvider

/**
 * A page of users in the API's "items"/"paging" shape; it is its own feed.
 */
class UserList : PagingList<User>(), FeedProvider<User> {
    override fun getFeed(): Feed<User> = this
}
