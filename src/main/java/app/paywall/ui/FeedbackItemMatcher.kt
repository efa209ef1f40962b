/*
 * Matches description items to the feedback delegate; position plays no part.
 */
package app.paywall.ui

import app.slider.DescriptionAdapterItemPw2 as DescriptionAdapterItem
import adapter.ListItem

object FeedbackItemMatcher : (ListItem, Int) -> Boolean {
    override fun invoke(item: ListItem, position: Int): Boolean {
        return item is DescriptionAdapterItem
    }
}
