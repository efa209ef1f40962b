/*
 * Selects CommonActionAdapterItem rows by type alone; position plays no part.
 */
package app.adapter.delegates

import app.actionitems.CommonActionAdapterItem
import adapter.ListItem

object IconTextItemMatcher : Function2<ListItem, Int, Boolean> {
    override fun invoke(item: ListItem, position: Int): Boolean = item is CommonActionAdapterItem
}
