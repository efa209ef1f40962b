package mobi.garlavel.rest.content

/**
 * The users the signed-in user blocked.
 */
class BlockedUsersFeed : UserFeed()
