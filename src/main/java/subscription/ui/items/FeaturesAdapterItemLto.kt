/*
 * List item that wraps a list of other list items as one entry.
 */
package subscription.ui.items

import adapter.ListItem

data class FeaturesAdapterItemLto(val items: List<ListItem>) : ListItem
