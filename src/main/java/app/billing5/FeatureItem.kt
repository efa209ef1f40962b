/*
 * Holds one feature row for a list: icon, title and title colour ints, the Feature, an allowed
 * flag and a plus-only icon flag that defaults to false.
 */
package app.billing5

import adapter.ListItem
import co.telralio.subscription.common.Feature

data class FeatureItem(
    val icon: Int,
    val title: Int,
    val titleColor: Int,
    val feature: Feature,
    val isAllowed: Boolean,
    val isNeedPlusOnlyIcon: Boolean = false
) : ListItem {
    override fun toString(): String =
        "FeatureAdapterItemPw4(icon=$icon, title=$title, titleColor=$titleColor, feature=$feature" +
            ", isAllowed=$isAllowed, isNeedPlusOnlyIcon=$isNeedPlusOnlyIcon)"
}
