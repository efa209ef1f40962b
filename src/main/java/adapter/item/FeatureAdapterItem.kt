/*
 * List row data with three Int values, a Feature and an optional tint that defaults to null.
 */
package adapter.item

import co.telralio.subscription.common.Feature
import adapter.ListItem

data class FeatureAdapterItem(
        val icon: Int,
        val title: Int,
        val description: Int,
        val feature: Feature,
        val tintColor: Int? = null
) : ListItem
