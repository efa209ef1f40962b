/*
 * Provides the delegate for LoadingAdapterItem rows, whose whole row view forwards taps to a
 * caller callback. The factory hands AdapterDelegateImpl a layout, a type-check matcher, a bind
 * block and an inflater. The bind block only sets the click listener and shows no item data.
 */
package profile.delegates

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import adapter.item.LoadingAdapterItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.telralio.subscriptions.synonix.impl.R

fun createButtonAdapter(onClick: () -> Unit): AdapterDelegate<LoadingAdapterItem> =
    AdapterDelegateImpl(
        R.layout.d,
        ButtonMatcher::isLoadingAdapterItemImpl,
        { bindLoadingViewHolderImpl(onClick, it) },
        ButtonInflater::inflateViewGroupBooleanViewImpl
    )

// region Matchers
object ButtonMatcher {
    fun isLoadingAdapterItemImpl(item: ListItem, index: Int) = item is LoadingAdapterItem
}
// endregion

// region Holders
private fun bindLoadingViewHolderImpl(
    onClick: () -> Unit,
    holder: DelegateViewHolder<LoadingAdapterItem>
) {
    holder.itemView.setOnClickListener { onButtonClicked(onClick) }
}
// endregion

// region Events
private fun onButtonClicked(onClick: () -> Unit) = onClick()
// endregion

// region Inflaters
object ButtonInflater {
    // attachToRoot is false, so the parent only supplies layout parameters and the RecyclerView
    // adds the view itself.
    fun inflateViewGroupBooleanViewImpl(parent: ViewGroup, layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
}
// endregion
