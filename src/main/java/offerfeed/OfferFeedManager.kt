package offerfeed

/**
 * The special-offer feed that the menu and the gallery toolbars may open in place of a regular
 * one.
 */
interface OfferFeedManager
