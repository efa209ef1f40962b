/*
 * Diff callback that treats two feature items as the same row when their image resource ids are
 * equal. Any other pair falls back to the base class rule.
 */
package velvonix

import adapter.AdapterDiffCallback
import adapter.ListItem

class FeatureDiffCallback : AdapterDiffCallback() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        if(oldItem is FeatureAdapterItem && newItem is FeatureAdapterItem){
            // Two different features sharing one image would be matched as the same row.
            return oldItem.imageRes == newItem.imageRes
        } else {
            return super.areItemsTheSame(oldItem, newItem)
        }
    }
}
