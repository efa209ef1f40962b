package offerfeed

/**
 * For readers outside the offer-feed experiment: subscriptions stay subscriptions and no offer
 * feed exists.
 */
class NoOpOfferFeedManager : OfferFeedManager {

    override fun isSubscriptionsFeed(): Boolean = true

    override fun getFeedId(): String = ""

    override fun getFeedName(): String = ""

    override fun getCursor(): String? = null

    override fun updateCursor(cursor: String?, isFresh: Boolean) = Unit
}
