/*
 * Builds an adapter delegate for EmptyAdapterItem rows that only need a whole-row click listener,
 * combining a type matcher, a binding lambda and an inflater in AdapterDelegateImpl.
 */
@file:JvmName("ClickableItemDelegate")

package menu.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import app.feed.items.EmptyAdapterItem
import mobi.garlavel.menu.impl.R

fun createClickableItemDelegate(onClick: () -> Unit): AdapterDelegate<EmptyAdapterItem> {
    // The callback gets no arguments, so the listener cannot tell the caller which row or item was
    // tapped.
    val onBind: (DelegateViewHolder<EmptyAdapterItem>) -> Unit = { holder ->
        holder.itemView.setOnClickListener { onClick() }
    }

    val viewFactory: (ViewGroup, Int) -> View = { parent, layoutId ->
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    return AdapterDelegateImpl(
        layoutId = R.layout.d,
        matcher = { item, _ -> item is EmptyAdapterItem },
        initializer = onBind,
        inflater = viewFactory
    )
}
