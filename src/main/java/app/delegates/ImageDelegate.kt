/*
 * Supplies the list delegate that renders HeaderAdapterItem entries. createDelegate pairs the
 * item_header layout with three pieces: a matcher that accepts only that item type, a view factory
 * that inflates the layout, and a setup step. The setup step finds the image view once and, on
 * each bind, tints it with the item's backgroundTint.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.adapteritems.HeaderAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.gdpr.R

object ImageDelegate {

    fun createDelegate(): AdapterDelegate<HeaderAdapterItem> =
        AdapterDelegateImpl(
            R.layout.item_header,
            ImageItemMatcher,
            ::setupHolder,
            ImageViewFactory)

    private fun setupHolder(holder: DelegateViewHolder<*>) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.image)
        holder.bind { updateColorFilter(imageView, holder, it) }
    }

    /**
     * Runs on every bind, so a reused row always takes the current item's tint instead of keeping
     * the previous one.
     */
    private fun updateColorFilter(imageView: ImageView, holder: DelegateViewHolder<*>, items: List<ListItem>) {
        imageView.setColorFilter(holder.getItem<HeaderAdapterItem>().backgroundTint)
    }


    private object ImageViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int) =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    private object ImageItemMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int) =
            item is HeaderAdapterItem
    }
}
