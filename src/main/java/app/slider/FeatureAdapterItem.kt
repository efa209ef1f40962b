/*
 * Immutable ListItem pairing a Feature and an allowed flag with Int icon, title and color values.
 */
package app.slider

import co.telralio.subscription.common.Feature
import adapter.ListItem

data class FeatureAdapterItemPw2(
    val icon: Int,
    val title: Int,
    val titleColor: Int,
    val feature: Feature,
    val isAllowed: Boolean
) : ListItem
