/*
 * Menu row data with gradient colors; data-class equality compares that IntArray by reference, not
 * by contents.
 */
package app.feed.items

import adapter.ListItem
import mobi.garlavel.menu.MenuItem

data class PremiumAdapterItem(
    val menuItem: MenuItem,
    val title: String,
    val gradientColors: IntArray,
) : ListItem
