/*
 * Decides item identity for list diffing of slider, feature and header rows. Two items of the same
 * listed class always count as the same item, whatever their contents. Any other pair, including
 * two items of different listed classes, is left to the base callback.
 */
package feed.diff

import app.widget.FeatureAdapterItemPw3 as FeatureItem
import app.billing5.FeaturesItem
import app.billing5.HeaderFeatureItem
import app.billing5.HeaderSliderItem
import app.widget.SliderAdapterItemPw3 as SliderItem
import app.widget.SliderProgressItem
import adapter.AdapterDiffCallback
import adapter.ListItem

class ExtraElementItemDiffCallback : AdapterDiffCallback() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = when {
        (oldItem is HeaderSliderItem && newItem is HeaderSliderItem) -> true
        (oldItem is SliderItem && newItem is SliderItem) -> true
        (oldItem is SliderProgressItem && newItem is SliderProgressItem) -> true

        (oldItem is FeatureItem && newItem is FeatureItem) -> true
        (oldItem is FeaturesItem && newItem is FeaturesItem) -> true

        (oldItem is HeaderFeatureItem && newItem is HeaderFeatureItem) -> true
        else -> super.areItemsTheSame(oldItem, newItem)
    }
}
