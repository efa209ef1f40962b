/*
 * Title, color and icon values for one shuffle-feed list row.
 */
package app.feed.items

import adapter.ListItem

data class ShuffleFeedAdapterItem(
    val title: String,
    val color: Int,
    val icon: Int,
) : ListItem
