/*
 * Sends each ads feature item to the gradient delegate, regardless of position.
 */
package app.paywall.ui

import app.slider.FeatureAdsAdapterItemPw2 as FeatureAdsAdapterItem
import adapter.ListItem

object GradientItemMatcher : (ListItem, Int) -> Boolean {
    override fun invoke(item: ListItem, position: Int): Boolean {
        return item is FeatureAdsAdapterItem
    }
}
