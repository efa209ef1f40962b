/*
 * Decides, for a list diff, whether an old and a new entry stand for the same item. Any two
 * entries of the same slider or description type count as the same item, whatever they hold, so
 * the diff sees a change between them as one entry being updated. Pairs of other types, or of two
 * different types, fall back to the rule in AdapterDiffCallback. Content comparison is left to the
 * base class.
 */
package explore.items

import app.slider.ButtonAdapterItemPw2 as ButtonAdapterItem
import ui.adapter.item.DescriptionAdapterItem
import app.slider.FeatureAdapterItemPw2 as FeatureAdapterItem
import app.slider.FeatureAdsAdapterItemPw2 as FeatureAdsAdapterItem
import app.slider.FeaturesAdapterItemPw2 as FeaturesAdapterItem
import app.slider.HeaderFeatureAdapterItemPw2 as HeaderFeatureAdapterItem
import app.slider.HeaderSliderAdapterItemPw2 as HeaderSliderAdapterItem
import app.slider.PeriodAdapterItemPw2 as PeriodAdapterItem
import app.slider.PeriodProgressAdapterItemPw2 as PeriodProgressAdapterItem
import app.slider.TabSliderItem
import adapter.AdapterDiffCallback
import adapter.ListItem

internal class ItemDiffCallback : AdapterDiffCallback() {

    /**
     * Identity rests on type alone, so if a list held two entries of one of these types, each
     * would match either of the other list's two.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return when {
            // Both sides must be the same type: an old ButtonAdapterItem against a new
            // FeatureAdapterItem matches no branch and goes to the base check.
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
