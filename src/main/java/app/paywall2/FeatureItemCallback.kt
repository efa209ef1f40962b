/*
 * Treats two feature items as the same when their image resources match; other pairs go to the
 * base callback.
 */
package app.paywall2

import adapter.AdapterDiffCallback
import adapter.ListItem

class FeatureItemCallback : AdapterDiffCallback() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return if (oldItem is FeatureItem && newItem is FeatureItem) oldItem.imageRes == newItem.imageRes
        else super.areItemsTheSame(oldItem, newItem)
    }
}
