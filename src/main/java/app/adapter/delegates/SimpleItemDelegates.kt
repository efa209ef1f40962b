/*
 * Builds the delegate for boost action items. Binding only sets a click handler: it reads no item
 * fields for display and observes no updates.
 */
package app.adapter.delegates

import android.view.View
import app.actionitems.BoostActionAdapterItem
import app.actionsheet.ActionSheetAction
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.actionsheet.impl.R

fun simpleItemDelegate(onClick: (ActionSheetAction) -> Unit): AdapterDelegate<BoostActionAdapterItem> =
        AdapterDelegateImpl(R.layout.item_action_simple, SimpleItemMatcher, { bindItemClick(onClick, it) }, SimpleItemInflater)

private fun bindItemClick(onClick: (ActionSheetAction) -> Unit, viewHolder: DelegateViewHolder<BoostActionAdapterItem>) {
    viewHolder.itemView.setOnClickListener { onItemClicked(onClick, viewHolder, it) }
}

/**
 * The item is read at click time rather than bind time, so a recycled holder reports its current
 * item's action.
 */
private fun onItemClicked(onClick: (ActionSheetAction) -> Unit, viewHolder: DelegateViewHolder<BoostActionAdapterItem>, it: View?) {
    onClick.invoke(viewHolder.item.actionType)
}
