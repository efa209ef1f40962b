/*
 * List row combining slider rows, tab labels, a selected tab index and one PeriodPw3.
 */
package app.widget

import adapter.ListItem

data class SliderAdapterItemPw3(
    val sliderItems: List<ListItem>,
    val tabs: List<String>,
    val selectedTab: Int,
    val periodItem: PeriodPw3
) : ListItem
