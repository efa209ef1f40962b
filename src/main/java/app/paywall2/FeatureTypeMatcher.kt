/*
 * Lets the feature delegate claim any FeatureItem; the Int argument is ignored.
 */
package app.paywall2

import adapter.ListItem

object FeatureTypeMatcher : (ListItem, Int) -> Boolean {

    private fun isFeatureItem(item: ListItem, int: Int): Boolean = item is FeatureItem

    override fun invoke(item: ListItem, int: Int): Boolean {
        return isFeatureItem(item, int)
    }
}
