/*
 * List row nesting slider rows, with a flag for automatic scrolling.
 */
package app.widget

import adapter.ListItem

data class HeaderSliderAdapterItemPw3(
    val items: List<ListItem>,
    val isAutoScrollEnabled: Boolean
) : ListItem
