/*
 * Builds the delegate for TitleAdapterItem rows, which show only the item's title in one TextView.
 * The matcher selects rows by type, and the creator inflates the layout id it receives without
 * attaching it. bindTextScope looks up the title view once and registers a block that copies the
 * current item's title on every bind.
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
import co.telralio.subscriptions.upgrade.impl.R
import ui.adapter.item2.TitleAdapterItem

object TextDelegates {
    object TextItemMatcher : (ListItem, Int) -> Boolean {
        /**
         * The position is ignored, so only the item's type decides the match.
         */
        override fun invoke(item: ListItem, position: Int): Boolean = item is TitleAdapterItem
    }

    object TextViewCreator : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, type: Int): View =
            LayoutInflater.from(parent.context).inflate(type, parent, false)
    }

    fun createTextDelegate(): AdapterDelegate<TitleAdapterItem> =
        AdapterDelegateImpl(
            R.layout.item_text,
            TextItemMatcher,
            ::bindTextScope,
            TextViewCreator
        )

    private fun bindTextScope(holder: DelegateViewHolder<ListItem>) {
        val title = holder.findViewById<TextView>(R.id.title)
        holder.bind {
            bindText(title, holder)
        }
    }

    private fun bindText(title: TextView, holder: DelegateViewHolder<ListItem>) {
        // The item is cast as TitleAdapterItem here, which holds because the matcher admits only
        // that type.
        title.text = holder.item<TitleAdapterItem>().title
    }
}
