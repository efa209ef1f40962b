/*
 * Builds the delegate for ConsentOptionItem rows shown as a labelled SwitchCompat. bindSwitch
 * looks up the label and switch once and installs a checked-change listener that forwards the
 * item's consent category, id and new state to onCheckedChange. It also registers an update
 * callback that copies the title and checked state from the current item. The suppression flag is
 * a local captured by both lambdas, so each call to bindSwitch has its own.
 */
package app.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import app.adapteritems.ConsentOptionItem
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import callbacks.ExtendedCallback
import binding.ItemBinder
import mobi.garlavel.gdpr.R
import consent.ConsentCategory

fun createSwitchDelegate(onCheckedChange: ExtendedCallback<in ConsentCategory, in Int, in Boolean, Unit>): AdapterDelegate<ConsentOptionItem> = AdapterDelegateImpl(
        layoutId = R.layout.item_consent_switch,
        matcher = SwitchMatcher::matches,
        initializer = { bindSwitch(onCheckedChange, it) },
        inflater = SwitchInflater::inflate
)

private fun bindSwitch(onCheckedChange: ExtendedCallback<in ConsentCategory, in Int, in Boolean, Unit>,
                       holder: DelegateViewHolder<*>) {
    // Set while binding so that programmatic switch changes are not reported
    var suppressCheckedEvents = false

    val swLabel = holder.findViewById(R.id.consent_label) as TextView
    val swConsent = (holder.findViewById(R.id.consent_switch) as SwitchCompat).apply {
        setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (suppressCheckedEvents) return@setOnCheckedChangeListener
            val consentOption = holder.item() as ConsentOptionItem
            onCheckedChange.invoke(consentOption.consent, consentOption.id, isChecked)
        }
    }
    holder.onUpdate {
        // Raised before isChecked is written and lowered only after ItemBinder.bind, so no checked
        // change made during the update reaches the callback.
        suppressCheckedEvents = true
        val consentOption = holder.item() as ConsentOptionItem
        swLabel.text = consentOption.title
        swConsent.isChecked = consentOption.isChecked
        ItemBinder.bind(holder.itemView, holder.item())
        suppressCheckedEvents = false
    }
}

object SwitchMatcher {

    @JvmStatic
    fun matches(item: ListItem, position: Int): Boolean = item is ConsentOptionItem
}

object SwitchInflater {

    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}
