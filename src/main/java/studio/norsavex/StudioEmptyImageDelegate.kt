/*
 * Adapter delegate for ImageEmptyAdapterItem rows. The predicate selects those items, the setup
 * block runs once per holder to look up views and set the click, and bind sets the title each time
 * a row is bound.
 */
package studio.norsavex

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.briroto.x.R
import ui.adapter.item.ImageEmptyAdapterItem

fun imageEmptyProfileDelegate(
    onImageClick: () -> Unit
): AdapterDelegate<ImageEmptyAdapterItem> {
    return AdapterDelegateImpl(
        R.layout.item_studio_text_post_image_empty,
        { item: ListItem, _: Int -> item is ImageEmptyAdapterItem },
        { holder -> with(holder) {
            val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)

            // Set once per holder; the callback gets no item or position, so every empty row
            // triggers the same action.
            itemView.findViewById<View>(R.id.vBackground).setOnClickListener { onImageClick() }

            bind {
                tvTitle.setText(item.title)
            }
        } },
        { parent: ViewGroup, layoutRes: Int ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    )
}
