/*
 * Immutable ListItem nesting a list of ListItem values plus an auto-scroll flag.
 */
package app.slider

import adapter.ListItem

data class HeaderSliderAdapterItemPw2(
    val items: List<ListItem>,
    val isAutoScrollEnabled: Boolean
) : ListItem
