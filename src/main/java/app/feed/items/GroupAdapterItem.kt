/*
 * Pairs a ChannelGroup with the title shown for it in a list.
 */
package app.feed.items

import adapter.ListItem
import channels.ChannelGroup

data class GroupAdapterItem(
    val group: ChannelGroup,
    val title: String,
) : ListItem
