/*
 * Provides the delegate for PlaceholderAdapterItem rows, which only inflate a static layout. The
 * bind block is empty, so no item data is shown and no click is handled.
 */
package profile.delegates

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import adapter.item.PlaceholderAdapterItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.telralio.subscriptions.synonix.impl.R

fun createPlaceholderAdapter(): AdapterDelegate<PlaceholderAdapterItem> =
    AdapterDelegateImpl(
        R.layout.c,
        PlaceholderMatcher::isPlaceholderAdapterItemImpl,
        { bindPlaceholderViewHolderImpl(it) },
        PlaceholderInflater::inflateViewGroupBooleanViewImpl
    )

// region Matchers
object PlaceholderMatcher {
    fun isPlaceholderAdapterItemImpl(item: ListItem, index: Int) = item is PlaceholderAdapterItem
}
// endregion

// region Holders
private fun bindPlaceholderViewHolderImpl(holder: DelegateViewHolder<PlaceholderAdapterItem>) {}
// endregion

// region Inflaters
object PlaceholderInflater {
    /**
     * attachToRoot is false, so inflate returns the new view rather than the parent.
     */
    fun inflateViewGroupBooleanViewImpl(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
// endregion
