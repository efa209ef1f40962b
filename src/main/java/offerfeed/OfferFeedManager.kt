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

    /** The cursor the offer feed's next page starts from; null when none was saved. */
    fun getCursor(): String?

    /** Saves the cursor of the page just loaded; [isFresh] marks a first page, which starts the feed over. */
    fun updateCursor(cursor: String?, isFresh: Boolean)
}
