package mobi.garlavel.rest.content

/**
 * The users who republished a content item.
 */
class RepublishersFeed : UserFeed()
