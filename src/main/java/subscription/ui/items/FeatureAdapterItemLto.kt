/*
 * List row for one subscription feature and whether it is allowed; the plus-only icon flag
 * defaults to false.
 */
package subscription.ui.items

import adapter.ListItem
import co.telralio.subscription.common.Feature

data class FeatureAdapterItemLto(
    val icon: Int,
    val title: Int,
    val titleColor: Int,
    val feature: Feature,
    val isAllowed: Boolean,
    val isNeedPlusOnlyIcon: Boolean = false,
) : ListItem
