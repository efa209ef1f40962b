/*
 * Sends every IconAdapterItem to the icon delegate, whatever its position.
 */
package appicon.ui

import adapter.ListItem

internal object IconItemMatcher : (
    ListItem,
    Int
) -> Boolean {
    override fun invoke(
        item: ListItem,
        pos: Int
    ): Boolean = item is IconAdapterItem
}
