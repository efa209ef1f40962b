/*
 * Selects the button delegate for any period-progress item; the position argument is ignored.
 */
package app.paywall.ui

import app.slider.PeriodProgressAdapterItemPw2 as PeriodProgressAdapterItem
import adapter.ListItem

object ButtonItemMatcher : (ListItem, Int) -> Boolean {
    override fun invoke(item: ListItem, position: Int): Boolean {
        return item is PeriodProgressAdapterItem
    }
}
