@file:JvmName("ClickableItemDelegate")

package menu.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.AdapterDelegate
import app.adapter.impl.AdapterDelegateImpl
import app.adapter.impl.DelegateViewHolder
import app.feed.items.EmptyAdapterItem
import mobi.garlavel.menu.impl.R

fun createClickableItemDelegate(onClick: () -> Unit): AdapterDelegate<EmptyAdapterItem> {
    // Nothing from the item is bound, so the row's look comes from the layout alone.
    val onBind: (DelegateViewHolder<EmptyAdapterItem>) -> Unit = { holder ->
        holder.itemView.setOnClickListener { onClick() }
    }

    val viewFactory: (ViewGroup, Int) -> View = { parent, layoutId ->
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    // Matches every EmptyAdapterItem, whatever its position.
    return AdapterDelegateImpl(
        layoutResId = R.layout.d,
        isForViewType = { item, _ -> item is EmptyAdapterItem },
        onBind = onBind,
        viewFactory = viewFactory
    )
}
