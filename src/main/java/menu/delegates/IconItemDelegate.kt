/*
 * Builds an adapter delegate for CommonAdapterItem rows showing a title and an icon, with a click
 * listener on the whole row. The views are looked up once at setup and filled from holder.item
 * inside the bind block.
 */
@file:JvmName("IconItemDelegate")

package menu.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import app.feed.items.CommonAdapterItem
import mobi.garlavel.menu.impl.R

fun createIconItemDelegate(onClick: () -> Unit): AdapterDelegate<CommonAdapterItem> {
    val onBind: (DelegateViewHolder<CommonAdapterItem>) -> Unit = { holder ->
        val textView = holder.findViewById<TextView>(R.id.l)
        val iconView = holder.findViewById<ImageView>(R.id.e)

        holder.itemView.setOnClickListener { onClick() }

        holder.bind { _ ->
            textView.text = holder.item.title
            // color is passed as a packed colour int, not a colour resource id.
            textView.setTextColor(holder.item.color)
            // icon is passed as a drawable resource id.
            iconView.setImageResource(holder.item.icon)
        }
    }

    val viewFactory: (ViewGroup, Int) -> View = { parent, layoutId ->
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    return AdapterDelegateImpl(
        layoutId = R.layout.b,
        matcher = { item, _ -> item is CommonAdapterItem },
        initializer = onBind,
        inflater = viewFactory
    )
}
