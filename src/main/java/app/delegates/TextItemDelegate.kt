/*
 * Builds the list delegate that shows SpannedAdapterItem rows as a single TextView whose spans can
 * be tapped. The view is looked up and set up once per holder, and the onUpdate block only swaps
 * in the current item's text.
 */
package app.delegates

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapteritems.SpannedAdapterItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import binding.ItemBinder
import mobi.garlavel.gdpr.R

internal object TextItemMatcher : Function2<ListItem, Int, Boolean> {
    override fun invoke(item: ListItem, position: Int): Boolean {
        // Matches by type alone, so the position argument plays no part.
        return item is SpannedAdapterItem
    }

}

internal object TextItemViewCreator : Function2<ViewGroup, Int, View> {
    override fun invoke(parent: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}

fun createTextDelegate(): AdapterDelegate<SpannedAdapterItem> {
    return AdapterDelegateImpl(
        R.layout.j,
        TextItemMatcher,
        { holder -> with(holder) {
            val text = findViewById<TextView>(R.id.m)
            // LinkMovementMethod lets clickable spans in the text react to taps; it is set once
            // here rather than on every update.
            text.movementMethod = LinkMovementMethod.getInstance()
            onUpdate {
                // The cast relies on TextItemMatcher having accepted only SpannedAdapterItem rows.
                text.text = (item as SpannedAdapterItem).text

                ItemBinder.bind(itemView, item)
            }
        } },
        TextItemViewCreator
    )
}
