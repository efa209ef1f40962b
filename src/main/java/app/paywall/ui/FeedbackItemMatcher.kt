package app.paywall.ui

import ui.adapter.item.DescriptionAdapterItem
import adapter.ListItem

/**
 * Matches by item type only; position is ignored.
 */
object FeedbackItemMatcher : (ListItem, Int) -> Boolean {
    override fun invoke(item: ListItem, position: Int): Boolean {
        return item is DescriptionAdapterItem
    }
}
