/*
 * Row data tied to a ChannelGroup, with its own id and separate colors for the row and its icon.
 */
package app.feed.items

import adapter.ListItem
import channels.ChannelGroup

data class ZenmeLinAdapterItem(
    val id: String,
    val group: ChannelGroup,
    val title: String,
    val color: Int,
    val icon: Int,
    val iconColor: Int,
) : ListItem
