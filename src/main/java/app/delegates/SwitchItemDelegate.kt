/*
 * Builds the list delegate that draws SwitchItemModel rows as a label plus a switch and reports
 * user toggles through onCheckedChange. The holder block runs once per created view: it looks up
 * the views and attaches a single listener, then registers an onUpdate block that fills the row
 * from the current item.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.adapteritems.SwitchItemModel
import consent.ConsentCategory
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import callbacks.ExtendedCallback
import binding.ItemBinder
import mobi.garlavel.gdpr.R

/**
 * Position is ignored, so every SwitchItemModel is claimed by this delegate whatever its place in
 * the list.
 */
internal object SwitchItemMatcher : Function2<ListItem, Int, Boolean> {
    override fun invoke(item: ListItem, position: Int): Boolean {
        return item is SwitchItemModel
    }

}

internal object SwitchItemViewCreator : Function2<ViewGroup, Int, View> {
    override fun invoke(parent: ViewGroup, layoutId: Int): View {
        // attachToRoot is false, so the parent only supplies layout params and the adapter
        // attaches the view itself.
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}

fun createSwitchDelegate(
    onCheckedChange: ExtendedCallback<ConsentCategory, Int?, Boolean, Unit>
): AdapterDelegate<SwitchItemModel> {

    return AdapterDelegateImpl(
        R.layout.q,
        SwitchItemMatcher,
        { holder -> with(holder) {
            // Suppresses the callback while the switch state is set during binding
            var ignoreChanges = false

            val text = findViewById<TextView>(R.id.p)
            val switch = findViewById<SwitchCompat>(R.id.h)

            switch.setOnCheckedChangeListener { buttonView, isChecked ->
                if (ignoreChanges) return@setOnCheckedChangeListener

                // The item is read when the switch is toggled, not when the listener is attached,
                // so a recycled holder reports the model it currently shows.
                val adapterItem = item as SwitchItemModel
                onCheckedChange.invoke(adapterItem.category, adapterItem.id, isChecked)
            }
            onUpdate {
                // Setting isChecked fires the listener, so without raising the flag first each
                // bind would report the model's own state back as a user change.
                ignoreChanges = true

                val adapterItem = item as SwitchItemModel

                text.text = adapterItem.title
                switch.isChecked = adapterItem.state

                ItemBinder.bind(itemView, item)
                ignoreChanges = false
            }
        } },
        SwitchItemViewCreator
    )
}
