/*
 * Builds the delegate that shows a CharSequenceAdapterItem's text in item_rich_text. Setup finds
 * the TextView and enables link taps once. Each update then reads the holder's current item, sets
 * its text on that view and passes the whole row to ItemBinder.bind.
 */
package app.delegates

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.adapteritems.CharSequenceAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import binding.ItemBinder
import mobi.garlavel.gdpr.R

fun createRichTextDelegate(): AdapterDelegate<CharSequenceAdapterItem> = AdapterDelegateImpl(
        layoutId = R.layout.item_rich_text,
        matcher = RichTextMatcher::matches,
        initializer = ::bindRichText,
        inflater = RichTextInflater::inflate
)

private fun bindRichText(holder: DelegateViewHolder<*>) {
    val description = holder.findViewById(R.id.rich_text) as TextView

    // Needed for clickable spans in the CharSequence to react to taps. Setting it here avoids
    // redoing it on every update.
    description.movementMethod = LinkMovementMethod.getInstance()

    holder.onUpdate { updateRichText(description, holder, it) }
}

private fun updateRichText(description: TextView,
                           holder: DelegateViewHolder<*>,
                           payloads: List<Any>) {
    val item: CharSequenceAdapterItem = holder.item()
    description.text = item.text
    // Runs after the text is set, so anything ItemBinder applies to the row view is applied last.
    ItemBinder.bind(holder.itemView, holder.item())
}

object RichTextMatcher {

    @JvmStatic
    fun matches(item: ListItem, position: Int): Boolean = item is CharSequenceAdapterItem
}

object RichTextInflater {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
