/*
 * Immutable ListItem with an Int title, an allowed flag, a text color and gradient colors.
 */
package app.slider

import adapter.ListItem

data class FeatureAdsAdapterItemPw2(
        val title: Int,
        val isAllowed: Boolean,
        val textColor: Int,
        val gradientColors: List<Int>
) : ListItem
