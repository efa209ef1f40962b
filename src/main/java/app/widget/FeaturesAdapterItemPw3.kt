/*
 * List row that groups a list of other rows as one item.
 */
package app.widget

import adapter.ListItem

data class FeaturesAdapterItemPw3(val items : List<ListItem>) : ListItem
