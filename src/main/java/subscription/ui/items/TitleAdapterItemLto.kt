/*
 * Title list item with a stroke title, a yellow title and a description.
 */
package subscription.ui.items

import adapter.ListItem

data class TitleAdapterItemLto(val strokeTitle: String, val yellowTitle: String, val description: String) :
    ListItem
