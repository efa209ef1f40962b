/*
 * Row data that ties a MenuItem to its title and counter text; by default the counter shows and
 * the dot stays hidden.
 */
package app.feed.items

import adapter.ListItem
import mobi.garlavel.menu.MenuItem

data class CommonAdapterItem(
    val menuItem: MenuItem,
    val title: String,
    val counter: String,
    val isCounterVisible: Boolean = true,
    val isDotVisible: Boolean = false,
    val color: Int,
    val icon: Int,
) : ListItem
