/*
 * Builds the adapter delegate for paywall title rows. It inflates item_paywall_lto_title for
 * TitleAdapterItem entries and finds the three text views once per holder. On each bind it fills
 * them from the item and hides any view whose text is empty.
 */
package app.paywall5

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import co.telralio.subscriptions.paywall.impl.R
import subscription.ui.items.TitleAdapterItemLto as TitleAdapterItem

fun createDelegate(): AdapterDelegate<TitleAdapterItem> {
    return AdapterDelegateImpl(
        R.layout.item_paywall_lto_title, { item: ListItem, position: Int -> item is TitleAdapterItem }, {
            val strokeTitleView: TextView = it.findViewById(R.id.lto_stroke_title)
            val yellowTitleView: TextView = it.findViewById(R.id.lto_yellow_title)
            val descriptionView: TextView = it.findViewById(R.id.lto_description)

            it.onBind { product ->
                strokeTitleView.text = it.item.strokeTitle
                strokeTitleView.visibility = if (it.item.strokeTitle.isNotEmpty())
                    View.VISIBLE else View.GONE
                yellowTitleView.text = it.item.yellowTitle
                yellowTitleView.visibility = if (it.item.yellowTitle.isNotEmpty())
                    View.VISIBLE else View.GONE
                descriptionView.visibility = if (it.item.description.isNotEmpty())
                    View.VISIBLE else View.GONE
                descriptionView.text = it.item.description
                // The flag is OR-ed in, so repeating it on every bind leaves the stroke title
                // struck through without changing its other paint flags.
                strokeTitleView.paintFlags = strokeTitleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }, { parent: ViewGroup, viewType -> LayoutInflater.from(parent.context).inflate(viewType, parent, false) })
}
