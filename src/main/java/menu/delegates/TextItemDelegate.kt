/*
 * Builds a display-only adapter delegate for GroupAdapterItem rows. It sets no click listener,
 * looks up one text view at setup and writes the item's title to it inside the bind block.
 */
@file:JvmName("TextItemDelegate")

package menu.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import app.feed.items.GroupAdapterItem
import mobi.garlavel.menu.impl.R

fun createTextItemDelegate(): AdapterDelegate<GroupAdapterItem> {
    val onBind: (DelegateViewHolder<GroupAdapterItem>) -> Unit = { holder ->
        val textView = holder.findViewById<TextView>(R.id.l)

        holder.bind { _ ->
            textView.text = holder.item.title
        }
    }

    val viewFactory: (ViewGroup, Int) -> View = { parent, layoutId ->
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    // The matcher checks only the item type and ignores its second argument.
    return AdapterDelegateImpl(
        layoutId = R.layout.c,
        matcher = { item, _ -> item is GroupAdapterItem },
        initializer = onBind,
        inflater = viewFactory
    )
}
