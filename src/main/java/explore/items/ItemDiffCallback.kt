package explore.items

import app.slider.ButtonAdapterItem
import ui.adapter.item.DescriptionAdapterItem
import app.slider.FeatureAdapterItem
import app.slider.FeatureAdsAdapterItem
import app.slider.FeaturesAdapterItem
import app.slider.HeaderFeatureAdapterItem
import app.slider.HeaderSliderAdapterItem
import app.slider.PeriodAdapterItem
import app.slider.PeriodProgressAdapterItem
import app.slider.TabSliderItem
import adapter.AdapterDiffCallback
import adapter.ListItem

/**
 * Items of each listed type count as the same item whatever their content, so DiffUtil reports a
 * change in content as an update, not a remove plus insert.
 */
internal class ItemDiffCallback : AdapterDiffCallback() {

    /**
     * Both items must be of the same listed class. Mixed or unlisted types go to the base rule.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return when {
            oldItem is ButtonAdapterItem && newItem is ButtonAdapterItem -> true
            oldItem is DescriptionAdapterItem && newItem is DescriptionAdapterItem -> true
            oldItem is FeatureAdapterItem && newItem is FeatureAdapterItem -> true
            oldItem is FeatureAdsAdapterItem && newItem is FeatureAdsAdapterItem -> true
            oldItem is FeaturesAdapterItem && newItem is FeaturesAdapterItem -> true
            oldItem is HeaderFeatureAdapterItem && newItem is HeaderFeatureAdapterItem -> true
            oldItem is HeaderSliderAdapterItem && newItem is HeaderSliderAdapterItem -> true
            oldItem is PeriodAdapterItem && newItem is PeriodAdapterItem -> true
            oldItem is PeriodProgressAdapterItem && newItem is PeriodProgressAdapterItem -> true
            oldItem is TabSliderItem && newItem is TabSliderItem -> true
            else -> super.areItemsTheSame(oldItem, newItem)
        }
    }
}
