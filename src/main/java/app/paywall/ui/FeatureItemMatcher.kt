/*
 * Routes every feature adapter item to the feature delegate, whatever its position.
 */
package app.paywall.ui

import app.slider.FeatureAdapterItemPw2 as FeatureAdapterItem
import adapter.ListItem

object FeatureItemMatcher : (ListItem, Int) -> Boolean {
    override fun invoke(item: ListItem, position: Int): Boolean {
        return item is FeatureAdapterItem
    }
}
