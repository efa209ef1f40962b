/*
 * Supplies the list delegate for StringAdapterItem. The matcher accepts only that type and the
 * factory inflates item_simple_text. Setup looks up the text view once, so each bind only writes
 * the item's text and hands the view and item to ItemBinder.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapteritems.StringAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import binding.ItemBinder
import mobi.garlavel.gdpr.R

object SimpleTextDelegate {

    fun createDelegate(): AdapterDelegate<StringAdapterItem> =
            AdapterDelegateImpl(
                    R.layout.item_simple_text,
                    SimpleTextMatcher,
                    ::setupHolder,
                    SimpleTextViewFactory)

    private fun setupHolder(holder: DelegateViewHolder<*>) {
        val textView = holder.findViewById<TextView>(R.id.text)
        // The view is found outside the lambda, so every later bind reuses this captured reference
        // instead of searching the layout again.
        holder.bind { bindSimpleText(textView, holder, it) }
    }

    private fun bindSimpleText(textView: TextView, holder: DelegateViewHolder<*>, items: List<ListItem>) {
        textView.setText(holder.getItem<StringAdapterItem>().text)

        ItemBinder.bind(holder.itemView, holder.getItem())
    }

    private object SimpleTextViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int) =
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    private object SimpleTextMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int) =
                item is StringAdapterItem
    }
}
