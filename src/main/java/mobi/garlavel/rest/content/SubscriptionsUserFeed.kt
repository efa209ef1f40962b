package mobi.garlavel.rest.content

/**
 * A user's subscribers or subscriptions.
 */
class SubscriptionsUserFeed : UserFeed()
