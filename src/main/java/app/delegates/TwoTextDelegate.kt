/*
 * Supplies the list delegate for IndexedAdapterItem. The matcher accepts only that type, the
 * factory inflates item_indexed, and setup finds the title and index views once. Each bind writes
 * the item's text and its index as a string, then hands the view and item to ItemBinder.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapteritems.IndexedAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import binding.ItemBinder
import mobi.garlavel.gdpr.R

object TwoTextDelegate {

    fun createDelegate(): AdapterDelegate<IndexedAdapterItem> =
            AdapterDelegateImpl(
                    R.layout.item_indexed,
                    TwoTextMatcher,
                    ::setupHolder,
                    TwoTextViewFactory)

    private fun setupHolder(holder: DelegateViewHolder<*>) {
        val textView = holder.findViewById<TextView>(R.id.title)
        val indexTextView = holder.findViewById<TextView>(R.id.index)

        holder.bind { bindTwoTexts(textView, holder, indexTextView, it) }
    }

    private fun bindTwoTexts(textView: TextView, holder: DelegateViewHolder<*>, indexTextView: TextView, items: List<ListItem>) {
        textView.setText(holder.getItem<IndexedAdapterItem>().text)
        // If index is an Int, passing it straight to setText would make setText read it as a
        // string resource id; toString() makes an index of 3 display as "3".
        indexTextView.setText(holder.getItem<IndexedAdapterItem>().index.toString())

        ItemBinder.bind(holder.itemView, holder.getItem())
    }

    private object TwoTextViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int) =
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    private object TwoTextMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int) =
                item is IndexedAdapterItem
    }

}
