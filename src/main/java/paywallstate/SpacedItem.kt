package paywallstate

import adapter.ListItem

/**
 * Marks the paywall list's rows that are set apart from each other by the list's spacing
 * (PaywallView's decoration spaces only these).
 */
interface SpacedItem : ListItem
