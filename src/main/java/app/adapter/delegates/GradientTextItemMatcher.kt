/*
 * Claims every PremiumSaveActionAdapterItem for the gradient delegate and ignores the position
 * argument.
 */
package app.adapter.delegates

import app.actionitems.PremiumSaveActionAdapterItem
import adapter.ListItem

object GradientTextItemMatcher : Function2<ListItem, Int, Boolean> {
    override fun invoke(item: ListItem, position: Int): Boolean = item is PremiumSaveActionAdapterItem
}
