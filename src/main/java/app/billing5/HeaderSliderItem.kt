/*
 * A list row holding slider child rows and whether the slider auto-scrolls, compared by value.
 */
package app.billing5

import adapter.ListItem

data class HeaderSliderItem(
    val items: List<ListItem>,
    val isAutoScrollEnabled: Boolean
) : ListItem {
    override fun toString(): String =
        "HeaderSliderAdapterItemPw4(items=$items, isAutoScrollEnabled=$isAutoScrollEnabled)"
}
