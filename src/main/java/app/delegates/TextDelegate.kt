/*
 * Supplies the list delegate for IconHeaderAdapterItem. The matcher accepts only that type and the
 * factory inflates item_icon_header. Setup finds the text view once and writes the item's text on
 * each bind. Binding only sets the text; no ItemBinder call is made.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapteritems.IconHeaderAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.gdpr.R

object TextDelegate {

    fun createDelegate(): AdapterDelegate<IconHeaderAdapterItem> =
            AdapterDelegateImpl(
                    R.layout.item_icon_header,
                    TextItemMatcher,
                    ::setupHolder,
                    TextViewFactory)

    private fun setupHolder(holder: DelegateViewHolder<*>) {
        val textView = holder.findViewById<TextView>(R.id.text)
        holder.bind { updateText(textView, holder, it) }
    }

    private fun updateText(textView: TextView, holder: DelegateViewHolder<*>, items: List<ListItem>) {
        // Set on every bind, so a recycled row always shows the current item's text.
        textView.setText(holder.getItem<IconHeaderAdapterItem>().text)
    }

    private object TextViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int) =
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    private object TextItemMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int) =
                item is IconHeaderAdapterItem
    }
}
