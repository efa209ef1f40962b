/*
 * Builds the delegate for MoreAdapterItem rows on item_more_button, the same layout the question
 * delegate uses. A click reports the current item's ConsentCategory to onShowMoreClick. The update
 * callback sets the button label and end icon from moreTitle and moreIcon, then applies ItemBinder
 * to the row.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.adapteritems.MoreAdapterItem
import consent.ConsentCategory
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import binding.ItemBinder
import mobi.garlavel.gdpr.R

fun createShowMoreDelegate(onShowMoreClick: (ConsentCategory) -> Unit): AdapterDelegate<MoreAdapterItem> = AdapterDelegateImpl(
        layoutId = R.layout.item_more_button,
        matcher = ShowMoreMatcher::matches,
        initializer = { bindShowMore(onShowMoreClick, it) },
        inflater = ShowMoreInflater::inflate
)

private fun bindShowMore(onShowMoreClick: (ConsentCategory) -> Unit, holder: DelegateViewHolder<*>) {
    val button = holder.findViewById(R.id.more_button) as TextView
    // Registered once per holder; holder.item() is resolved on each click, so the category matches
    // the item currently shown.
    button.setOnClickListener {
        val item: MoreAdapterItem = holder.item()
        onShowMoreClick.invoke(item.type)
    }
    holder.onUpdate { _ ->
        val item: MoreAdapterItem = holder.item()
        button.text = item.moreTitle
        // The moreIcon goes on the right at its intrinsic size. Passing null clears the other
        // three sides, removing any drawable left there by a previous item.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, item.moreIcon, null)
        ItemBinder.bind(holder.itemView, holder.item<ListItem>())
    }
}

object ShowMoreMatcher {

    @JvmStatic
    fun matches(item: ListItem, position: Int): Boolean = item is MoreAdapterItem
}

object ShowMoreInflater {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
