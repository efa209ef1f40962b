/*
 * Builds the delegate for FooterAdapterItem rows using item_tinted_icon. Setup finds the ImageView
 * once through the item view. Each update tints it with the current item's backgroundTint; no
 * other part of the row is bound.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import app.adapteritems.FooterAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.gdpr.R

fun createTintedIconDelegate(): AdapterDelegate<FooterAdapterItem> = AdapterDelegateImpl(
        layoutId = R.layout.item_tinted_icon,
        matcher = TintedIconMatcher::matches,
        initializer = ::bindIcon,
        inflater = TintedIconInflater::inflate
)

private fun bindIcon(holder: DelegateViewHolder<*>) {
    val image = holder.itemView.findViewById<ImageView>(R.id.tinted_icon)

    holder.onUpdate { updateTint(image, holder, it) }
}

private fun updateTint(image: ImageView, holder: DelegateViewHolder<*>, payloads: List<Any>) {
    val item: FooterAdapterItem = holder.item()
    // The int overload applies the colour with SRC_ATOP, so the colour replaces the drawable's own
    // colours while keeping its transparent areas.
    image.setColorFilter(item.backgroundTint)
}

object TintedIconMatcher {

    @JvmStatic
    fun matches(item: ListItem, position: Int): Boolean = item is FooterAdapterItem
}

object TintedIconInflater {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
