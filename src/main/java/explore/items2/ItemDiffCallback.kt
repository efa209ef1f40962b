/*
 * Decides whether two explore-list entries count as the same item when the list is diffed. Several
 * row types match by type alone, and all other entries go to the base callback's comparison.
 */
package explore.items2

import adapter.item.FeatureAdapterItem
import adapter.item.LoadingAdapterItem
import adapter.item.PlaceholderAdapterItem
import adapter.item.UpgradeAdapterItem
import adapter.item.UserDecoration
import adapter.AdapterDiffCallback
import adapter.ListItem

class ItemDiffCallback : AdapterDiffCallback() {

    override fun areItemsTheSame(
        oldItem: ListItem,
        newItem: ListItem
    ): Boolean {
        // Any two items of one listed type match, even two different UserDecoration subtypes. A
        // change between them is therefore diffed as an update in place rather than a removal plus
        // an insertion.
        return when {
            oldItem is UpgradeAdapterItem && newItem is UpgradeAdapterItem -> true
            oldItem is FeatureAdapterItem && newItem is FeatureAdapterItem -> true
            oldItem is PlaceholderAdapterItem && newItem is PlaceholderAdapterItem -> true
            oldItem is LoadingAdapterItem && newItem is LoadingAdapterItem -> true
            oldItem is UserDecoration && newItem is UserDecoration -> true
            else ->  super.areItemsTheSame(oldItem, newItem)
        }
    }
}
