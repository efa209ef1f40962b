/*
 * Builds the delegate for EmptyAdapterItem rows on the item_icon layout. Matching is by type
 * alone. The update callback hands the whole item view and the holder's current item to
 * ItemBinder.bind, so any per-item state comes from that binder rather than from this file.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.adapteritems.EmptyAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import binding.ItemBinder
import mobi.garlavel.gdpr.R

fun createIconDelegate(): AdapterDelegate<EmptyAdapterItem> = AdapterDelegateImpl(
        layoutId = R.layout.item_icon,
        matcher = IconMatcher::matches,
        initializer = ::bindItem,
        inflater = IconInflater::inflate
)

private fun bindItem(holder: DelegateViewHolder<*>) {
    holder.onUpdate { ItemBinder.bind(holder.itemView, holder.item()) }
}

object IconMatcher {

    @JvmStatic
    fun matches(item: ListItem, position: Int): Boolean = item is EmptyAdapterItem
}

object IconInflater {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
