/*
 * Builds the delegate for CancelAdapterItem rows: one TextView whose text comes from the item. A
 * movement method built from onLinkClicked is set once when the holder is set up. After that only
 * the text changes per bound item, so every row created by this delegate shares the same callback.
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
import ui.adapter.item2.CancelAdapterItem
import ui.links.UrlClickMovementMethod

object LinkDelegates {
    object LinkItemMatcher : (ListItem, Int) -> Boolean {
        /**
         * The position is ignored, so only the item's type decides the match.
         */
        override fun invoke(item: ListItem, position: Int): Boolean =
            item is CancelAdapterItem
    }

    object LinkViewCreator : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, type: Int): View =
            LayoutInflater.from(parent.context).inflate(type, parent, false)
    }

    fun createLinkDelegate(onLinkClicked: () -> Unit): AdapterDelegate<CancelAdapterItem> =
        AdapterDelegateImpl(
            R.layout.item_link,
            LinkItemMatcher,
            { holder -> bindLinkView(onLinkClicked, holder) },
            LinkViewCreator
        )

    private fun bindLinkView(
        onLinkClicked: () -> Unit,
        holder: DelegateViewHolder<ListItem>
    ) {
        val title = holder.findViewById<TextView>(R.id.link_text)

        // This is set outside the bind block, so it is not rebuilt on each bind. The callback
        // takes no arguments, so it cannot tell which row was used.
        title.movementMethod = UrlClickMovementMethod {
            onLinkClicked()
        }

        holder.bind {
            bindLinkText(title, holder)
        }
    }

    private fun bindLinkText(
        title: TextView,
        holder: DelegateViewHolder<ListItem>
    ) {
        // The text is replaced on each bind, and the movement method set above is kept.
        title.text = holder.item<CancelAdapterItem>().text
    }
}
