/*
 * Sends BoostActionAdapterItem rows to the simple delegate, matching by type and ignoring
 * position.
 */
package app.adapter.delegates

import app.actionitems.BoostActionAdapterItem
import adapter.ListItem

object SimpleItemMatcher : Function2<ListItem, Int, Boolean> {
    override fun invoke(item: ListItem, position: Int): Boolean = item is BoostActionAdapterItem
}
