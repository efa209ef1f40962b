package ui.subscriptions.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import co.telralio.subscriptions.upgrade.impl.R
import ui.adapter.item.TitleAdapterItem

object TextDelegates {
    /**
     * Matches any TitleAdapterItem regardless of position.
     */
    object TextItemMatcher : (b.g_2, Int) -> Boolean {
        override fun invoke(item: b.g_2, position: Int): Boolean = item is TitleAdapterItem
    }

    object TextViewCreator : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, type: Int): View =
            LayoutInflater.from(parent.context).inflate(type, parent, false)
    }

    fun createTextDelegate(): b.a_2<TitleAdapterItem> =
        c.b_2(
            R.layout.item_text,
            TextItemMatcher,
            ::bindTextScope,
            TextViewCreator
        )

    /**
     * The title view is found once here and handed to the block, which only assigns the text.
     */
    private fun bindTextScope(holder: c.a_2<b.g_2>) {
        val title = holder.N<TextView>(R.id.title)
        holder.M {
            bindText(title, holder)
        }
    }

    private fun bindText(title: TextView, holder: c.a_2<b.g_2>) {
        title.text = holder.P<TitleAdapterItem>().title
    }
}
