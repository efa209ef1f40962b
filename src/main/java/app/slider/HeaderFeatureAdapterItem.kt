/*
 * Immutable ListItem carrying a single Int image value.
 */
package app.slider

import adapter.ListItem

data class HeaderFeatureAdapterItemPw2(
    val image: Int
) : ListItem
