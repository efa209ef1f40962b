/*
 * Matches any ProgressBoostAdapterItem regardless of its position in the list.
 */
package app.paywall.adapter

import adapter.ListItem
import ui.boost.ProgressBoostAdapterItem

object FooterItemPredicate : (ListItem, Int) -> Boolean {

    override fun invoke(item: ListItem, index: Int): Boolean {
        return item is ProgressBoostAdapterItem
    }

}
