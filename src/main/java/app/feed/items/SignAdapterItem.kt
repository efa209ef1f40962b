/*
 * List row whose only state is whether the explore entry is visible.
 */
package app.feed.items

import adapter.ListItem

data class SignAdapterItem(
    val isExploreVisible: Boolean,
) : ListItem
