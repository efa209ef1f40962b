/*
 * List item carrying a tabbed slider's items, tab titles, selected tab index and indicator colour.
 */
package app.slider

import adapter.ListItem

data class TabSliderItem(
    val items: List<ListItem>,
    val tabs: List<String>,
    val selectedTab: Int,
    val tabIndicatorColor: Int,
) : ListItem {
    override fun toString(): String =
        "SliderAdapterItemPw2(items=$items, tabs=$tabs, selectedTab=$selectedTab, tabIndicatorColor=$tabIndicatorColor)"
}
