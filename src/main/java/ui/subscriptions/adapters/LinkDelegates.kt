package ui.subscriptions.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.telralio.subscriptions.upgrade.impl.R
import ui.adapter.item2.CancelAdapterItem
import ui.links.UrlClickMovementMethod

object LinkDelegates {
    /**
     * Matches by type alone. The position argument is ignored.
     */
    object LinkItemMatcher : (b.g_2, Int) -> Boolean {
        override fun invoke(item: b.g_2, position: Int): Boolean =
            item is CancelAdapterItem
    }

    /**
     * attachToRoot is false, so the parent only supplies layout params. The caller attaches the
     * returned view itself.
     */
    object LinkViewCreator : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, type: Int): View =
            LayoutInflater.from(parent.context).inflate(type, parent, false)
    }

    fun createLinkDelegate(onLinkClicked: () -> Unit): b.a_2<CancelAdapterItem> =
        c.b_2(
            R.layout.item_link,
            LinkItemMatcher,
            { holder -> bindLinkView(onLinkClicked, holder) },
            LinkViewCreator
        )

    private fun bindLinkView(
        onLinkClicked: () -> Unit,
        holder: c.a_2<b.g_2>
    ) {
        val title = holder.N<TextView>(R.id.link_text)

        // Link taps inside the text call onLinkClicked instead of being handled by the row.
        title.movementMethod = UrlClickMovementMethod {
            onLinkClicked()
        }

        holder.M {
            bindLinkText(title, holder)
        }
    }

    private fun bindLinkText(
        title: TextView,
        holder: c.a_2<b.g_2>
    ) {
        title.text = holder.P<CancelAdapterItem>().text
    }
}
