/*
 * Builds the adapter delegate for HeaderAdapterItem rows, which show a title and an optional date
 * line. The matcher picks rows by item type and the creator inflates a layout. bindDetailsScope
 * looks up the two TextViews once, outside the bind block, and registers a block that reads the
 * holder's current item each time it runs.
 */
package ui.subscriptions.adapters

import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import co.telralio.subscriptions.upgrade.impl.R
import ui.adapter.item2.HeaderAdapterItem

object DetailsDelegates {
    object DetailsItemMatcher : (ListItem, Int) -> Boolean {
        /**
         * The position is ignored, so the item's type alone decides the match.
         */
        override fun invoke(item: ListItem, position: Int): Boolean =
            item is HeaderAdapterItem
    }

    object DetailsViewCreator : (ViewGroup, Int) -> View {
        /**
         * The type argument is used directly as a layout resource id. Passing parent with
         * attachToRoot false gives the view its layout params without adding it to the parent.
         */
        override fun invoke(parent: ViewGroup, type: Int): View =
            LayoutInflater.from(parent.context).inflate(type, parent, false)
    }

    fun createDetailsDelegate(): AdapterDelegate<HeaderAdapterItem> =
        AdapterDelegateImpl(
            R.layout.item_details,
            DetailsItemMatcher,
            ::bindDetailsScope,
            DetailsViewCreator
        )

    private fun bindDetailsScope(holder: DelegateViewHolder<ListItem>) {
        val title = holder.findViewById<TextView>(R.id.title)
        val dateTitle = holder.findViewById<TextView>(R.id.date_title)
        holder.bind { bindDetails(title, holder, dateTitle) }
    }

    private fun bindDetails(
        title: TextView,
        holder: DelegateViewHolder<ListItem>,
        dateTitle: TextView
    ) {
        title.text = holder.item<HeaderAdapterItem>().title
        dateTitle.text = holder.item<HeaderAdapterItem>().dateTitle
        // An empty dateTitle sets the date view to GONE, so "" shows only the title. Any non-empty
        // text makes it visible.
        dateTitle.isVisible = holder.item<HeaderAdapterItem>().dateTitle.isNotEmpty()
    }
}
