package mobi.garlavel.rest.content

/**
 * The users found by a nick search.
 */
class SearchUsersResponse : UserFeed()
