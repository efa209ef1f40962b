/*
 * Builds the delegate that shows a LinkRoundedAdapterItem's text in item_link_text. bindLinkText
 * looks up the TextView once and enables link handling on it. It then registers an update callback
 * that reads the holder's current item and copies its text into that view.
 */
package app.delegates

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.adapteritems.LinkRoundedAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import mobi.garlavel.gdpr.R

fun createLinkTextDelegate(): AdapterDelegate<LinkRoundedAdapterItem> = AdapterDelegateImpl(
        layoutId = R.layout.item_link_text,
        matcher = LinkTextMatcher::matches,
        initializer = ::bindLinkText,
        inflater = LinkTextInflater::inflate
)

private fun bindLinkText(holder: DelegateViewHolder<*>) {
    val link = holder.findViewById(R.id.link_text) as TextView

    // Set once at setup rather than on every update. Without it, clickable spans in the text would
    // render but not respond to taps.
    link.movementMethod = LinkMovementMethod.getInstance()

    holder.onUpdate { updateLinkText(link, holder, it) }
}

private fun updateLinkText(link: TextView,
                           holder: DelegateViewHolder<*>,
                           payloads: List<Any>) {
    val item: LinkRoundedAdapterItem = holder.item()
    link.text = item.text
}

object LinkTextMatcher {

    @JvmStatic
    fun matches(item: ListItem, position: Int): Boolean = item is LinkRoundedAdapterItem
}

object LinkTextInflater {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
