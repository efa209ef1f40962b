/*
 * Supplies the list delegate for LinkItems. The matcher accepts only that type and the factory
 * inflates item_link. Setup finds the two text views once and enables link taps. Each bind then
 * writes the item's link and title into those views and passes the row view and item to
 * ItemBinder.
 */
package app.delegates

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapteritems.LinkItems
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import binding.ItemBinder
import mobi.garlavel.gdpr.R

object LinkTextDelegate {

    fun createDelegate(): AdapterDelegate<LinkItems> =
            AdapterDelegateImpl(
                    R.layout.item_link,
                    LinkTextMatcher,
                    ::setupHolder,
                    LinkTextViewFactory)

    private fun setupHolder(holder: DelegateViewHolder<*>) {
        // The view with id link receives the item's link and is the clickable one; the view with id text
        // receives its title.
        val textView = holder.findViewById<TextView>(R.id.link)
        val linkTextView = holder.findViewById<TextView>(R.id.text)

        // Set once at setup because it does not depend on the item; it lets link spans in this
        // view react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        holder.bind { bindLinkTexts(textView, holder, linkTextView, it) }
    }

    private fun bindLinkTexts(textView: TextView, holder: DelegateViewHolder<*>, linkTextView: TextView, items: List<ListItem>) {
        textView.setText(holder.getItem<LinkItems>().link)
        linkTextView.setText(holder.getItem<LinkItems>().title)

        // Runs after both texts are set; the type for getItem() is inferred from the parameter
        // ItemBinder.bind expects.
        ItemBinder.bind(holder.itemView, holder.getItem())
    }

    private object LinkTextViewFactory : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, layoutId: Int) =
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    private object LinkTextMatcher : (ListItem, Int) -> Boolean {
        override fun invoke(item: ListItem, position: Int) =
                item is LinkItems
    }
}
