/*
 * One icon list row: its AppIcon and whether it is selected.
 */
package appicon.ui

import adapter.ListItem
import co.telralio.appiconchanger.AppIcon

data class IconAdapterItem(
    val appIcon: AppIcon,
    val isSelected: Boolean,
) : ListItem
