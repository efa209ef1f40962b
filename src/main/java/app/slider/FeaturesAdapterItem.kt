/*
 * Immutable ListItem that nests other ListItem values, so one row holds several.
 */
package app.slider

import adapter.ListItem

data class FeaturesAdapterItemPw2(
    val items: List<ListItem>
) : ListItem
