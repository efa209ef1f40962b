/*
 * Decides item identity for tariff list diffs. Plan items match on tariff, period and current
 * flag, and title items match on title. Any header matches any other header, and any cancel item
 * matches any other cancel item. Every other pair, including mixed types, goes to
 * AdapterDiffCallback.
 */
package app.tariff.diff

import adapter.AdapterDiffCallback
import adapter.ListItem
import mobi.garlavel.billing.subscriptions.Tariff
import ui.adapter.item2.CancelAdapterItem
import ui.adapter.item2.HeaderAdapterItem
import ui.adapter.item2.PlanAdapterItem
import ui.adapter.item2.TitleAdapterItem

class TariffDiffCallback : AdapterDiffCallback() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        // A change in isCurrent makes the plan a different item rather than a changed one; for
        // example, a plan that becomes current counts as a new item in place of the old one.
        if (oldItem is PlanAdapterItem && newItem is PlanAdapterItem) {
            val tariff: Tariff = oldItem.tariff
            return tariff == newItem.tariff
                    && oldItem.period == newItem.period
                    && oldItem.isCurrent == newItem.isCurrent
        } else if (oldItem is TitleAdapterItem && newItem is TitleAdapterItem) {
            return oldItem.title == newItem.title
        } else if (oldItem is HeaderAdapterItem && newItem is HeaderAdapterItem) {
            // Headers carry no compared fields, so any two headers count as the same item.
            return true
        } else if (oldItem is CancelAdapterItem && newItem is CancelAdapterItem) {
            return true
        }
        return super.areItemsTheSame(oldItem, newItem)
    }
}
