package offerfeed

/**
 * The special-offer feed that the menu and the gallery toolbars may open in place of a regular
 * one.
 */
interface OfferFeedManager {
    /** True while the subscriptions entry opens the subscriptions feed; false when the offer feed takes its place. */
    fun isSubscriptionsFeed(): Boolean

    /** The id of the offer compilation opened in place of subscriptions. */
    fun getFeedId(): String

    /** The offer feed's name, shown as its title. */
    fun getFeedName(): String
}
