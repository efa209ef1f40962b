/*
 * Matches any BoostAdapterItem; the index is ignored.
 */
package app.paywall.adapter

import adapter.ListItem
import ui.boost.BoostAdapterItem

object PaywallItemPredicate : (ListItem, Int) -> Boolean {

    override fun invoke(item: ListItem, index: Int): Boolean = item is BoostAdapterItem
}
