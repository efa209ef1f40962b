/*
 * Groups child rows into one list row, compared by value.
 */
package app.billing5

import adapter.ListItem

data class FeaturesItem(val items: List<ListItem>) : ListItem {
    override fun toString(): String = "FeaturesAdapterItemPw4(items=$items)"
}
