/*
 * Routes tab slider items to the tariff pager delegate, ignoring position.
 */
package app.paywall.ui

import app.slider.TabSliderItem
import adapter.ListItem

object TariffPagerItemMatcher : (ListItem, Int) -> Boolean {
    override fun invoke(item: ListItem, position: Int): Boolean {
        return item is TabSliderItem
    }
}
