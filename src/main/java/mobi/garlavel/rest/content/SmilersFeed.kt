package mobi.garlavel.rest.content

/**
 * The users who smiled at a content item.
 */
class SmilersFeed : UserFeed()
