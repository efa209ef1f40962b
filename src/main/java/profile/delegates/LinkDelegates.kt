/*
 * Provides the delegate for UpgradeAdapterItem rows, where only the TextView R.id.g is clickable
 * and forwards taps to a parameterless callback. Its text comes from the item in the bound block,
 * while the listener ignores the item entirely.
 */
package profile.delegates

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import adapter.item.UpgradeAdapterItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.telralio.subscriptions.synonix.impl.R

fun createLinkAdapter(onLinkClicked: () -> Unit): AdapterDelegate<UpgradeAdapterItem> =
    AdapterDelegateImpl(
        R.layout.i,
        LinkMatcher::isUpgradeAdapterItemImpl,
        { bindLinkViewHolderImpl(onLinkClicked, it) },
        LinkInflater::inflateViewGroupBooleanViewImpl
    )

// region Matchers
object LinkMatcher {
    fun isUpgradeAdapterItemImpl(item: ListItem, index: Int) = item is UpgradeAdapterItem
}
// endregion

// region Holders
private fun bindLinkViewHolderImpl(
    onLinkClicked: () -> Unit,
    holder: DelegateViewHolder<UpgradeAdapterItem>
) {
    val upgradeAction = holder.findViewById<TextView>(R.id.g)
    // The listener sits on the text view rather than on holder.itemView, so taps elsewhere in the
    // row do not reach onLinkClicked.
    upgradeAction.setOnClickListener { onUpgradeActionClicked(onLinkClicked) }
    holder.bound { bindUpgradeAction(upgradeAction, holder) }
}
// endregion

// region Events
private fun onUpgradeActionClicked(onLinkClicked: () -> Unit) = onLinkClicked()
// endregion

// region Binders
private fun bindUpgradeAction(
    upgradeAction: TextView,
    holder: DelegateViewHolder<UpgradeAdapterItem>
) = upgradeAction.setText(holder.item.text)
// endregion

// region Inflaters
object LinkInflater {
    // attachToRoot is false, so the RecyclerView attaches the inflated view itself.
    fun inflateViewGroupBooleanViewImpl(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
// endregion
