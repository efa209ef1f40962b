package ui.subscriptions.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import co.telralio.subscriptions.upgrade.impl.R
import app.adapteritems.HeaderAdapterItem

object DetailsDelegates {
    /**
     * Claims every HeaderAdapterItem. The position is not considered.
     */
    object DetailsItemMatcher : (b.g_2, Int) -> Boolean {
        override fun invoke(item: b.g_2, position: Int): Boolean =
            item is HeaderAdapterItem
    }

    object DetailsViewCreator : (ViewGroup, Int) -> View {
        override fun invoke(parent: ViewGroup, type: Int): View =
            LayoutInflater.from(parent.context).inflate(type, parent, false)
    }

    fun createDetailsDelegate(): b.a_2<HeaderAdapterItem> =
        c.b_2(
            R.layout.item_details,
            DetailsItemMatcher,
            ::bindDetailsScope,
            DetailsViewCreator
        )

    /**
     * Both views are looked up here and passed into the block, not searched for inside it.
     */
    private fun bindDetailsScope(holder: c.a_2<b.g_2>) {
        val title = holder.N<TextView>(R.id.title)
        val dateTitle = holder.N<TextView>(R.id.date_title)
        holder.M { bindDetails(title, holder, dateTitle) }
    }

    private fun bindDetails(
        title: TextView,
        holder: c.a_2<b.g_2>,
        dateTitle: TextView
    ) {
        title.text = holder.P<HeaderAdapterItem>().title
        dateTitle.text = holder.P<HeaderAdapterItem>().dateTitle
        // An empty dateTitle hides the view so it leaves no blank line. The text is still assigned
        // first.
        dateTitle.isVisible = holder.P<HeaderAdapterItem>().dateTitle.isNotEmpty()
    }
}
