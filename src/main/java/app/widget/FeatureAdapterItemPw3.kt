/*
 * List row for a subscription Feature, with icon, title and title color Ints, an allowed flag, and
 * a plus-only-icon flag that defaults to false.
 */
package app.widget

import adapter.ListItem
import co.telralio.subscription.common.Feature

data class FeatureAdapterItemPw3(
    val icon: Int,
    val title: Int,
    val titleColor: Int,
    val feature: Feature,
    val isAllowed: Boolean,
    val isNeedPlusOnlyIcon: Boolean = false
) : ListItem
