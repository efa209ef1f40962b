/*
 * Treats two icon rows as the same item when their AppIcon matches, so a selection change updates
 * a row in place.
 */
package appicon.ui

import adapter.AdapterDiffCallback
import adapter.ListItem

class AppIconDiffCallback : AdapterDiffCallback() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return if (oldItem is IconAdapterItem && newItem is IconAdapterItem) {
            oldItem.appIcon == newItem.appIcon
        } else super.areItemsTheSame(oldItem, newItem)
    }
}
