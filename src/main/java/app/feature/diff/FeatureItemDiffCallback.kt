/*
 * Tells a diffing list adapter when an old and a new row are the same item. Any two rows of the
 * same one of five types (feature, features, title, timer and timer progress) match, so a change
 * between them is treated as new content for one item rather than a removal and an insertion.
 */
package app.feature.diff

import adapter.AdapterDiffCallback
import adapter.ListItem
import subscription.ui.items.FeatureAdapterItemLto as FeatureAdapterItem
import subscription.ui.items.FeaturesAdapterItemLto as FeaturesAdapterItem
import subscription.ui.items.TimerAdapterItemLto as TimerAdapterItem
import subscription.ui.items.TimerProgressAdapterItemLto as TimerProgressAdapterItem
import ui.adapter.item.TitleAdapterItem

class FeatureItemDiffCallback : AdapterDiffCallback() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        if (oldItem is FeatureAdapterItem && newItem is FeatureAdapterItem) return true
        if (oldItem is FeaturesAdapterItem && newItem is FeaturesAdapterItem) return true
        if (oldItem is TitleAdapterItem && newItem is TitleAdapterItem) return true
        if (oldItem is TimerAdapterItem && newItem is TimerAdapterItem) return true
        if (oldItem is TimerProgressAdapterItem && newItem is TimerProgressAdapterItem) return true
        // Rows of other types, or of two different types, fall through to the base callback's
        // rule.
        return super.areItemsTheSame(oldItem, newItem)
    }

}
