/*
 * Builds the adapter delegate for privacy-settings button rows. SettingsItemMatcher selects
 * PrivacyButtonItem entries, SettingsItemViewInflater inflates the row layout, and
 * bindSettingsItem wires each holder. When bindSettingsItem runs for a holder, it looks up the
 * views and sets the click listener. Its bind block then refreshes the texts, the image and their
 * visibility from the holder's current item each time it runs. A click forwards that item's type
 * to onButtonClick.
 */
package settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.telralio.settings.impl.R
import adapter.AdapterDelegate
import adapter.ListItem
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import privacy.settings2.PrivacyButtonType
import settings.privacy.SettingsPrivacyButtonAdapterItem as PrivacyButtonItem

object SettingsItemMatcher : (ListItem, Int) -> Boolean {

    /**
     * Only the item's class decides the match; the position is ignored.
     */
    override fun invoke(item: ListItem, position: Int): Boolean =
        item is PrivacyButtonItem
}

object SettingsItemViewInflater : (ViewGroup, Int) -> View {

    override fun invoke(parent: ViewGroup, layoutRes: Int): View {
        // Passing parent with attachToRoot false lets the layout's root params resolve against the
        // parent without adding the view to it.
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
    }
}

fun createSettingsItemDelegate(
    onButtonClick: (PrivacyButtonType) -> Unit
): AdapterDelegate<PrivacyButtonItem> = AdapterDelegateImpl(
    R.layout.case_privacy__permission_item,
    SettingsItemMatcher,
    { bindSettingsItem(onButtonClick, it) },
    SettingsItemViewInflater
)

private fun bindSettingsItem(
    onButtonClick: (PrivacyButtonType) -> Unit,
    holder: DelegateViewHolder<PrivacyButtonItem>
) {
    with(holder) {
        val button: View = findViewById(R.id.button)
        // The local names cross the ids: R.id.title shows buttonDescription, while
        // R.id.settingsPageButtonTitle shows buttonTitle.
        val description: TextView = findViewById(R.id.title) as TextView
        val title: TextView = findViewById(R.id.settingsPageButtonTitle) as TextView
        val settingsPageButtonDescription: TextView = findViewById(R.id.settingsPageButtonDescription) as TextView
        val image: ImageView = findViewById(R.id.settingsPageButtonImage) as ImageView

        bind { payloads: List<Any> ->
            bindSettingsItemViews(title, holder, description, settingsPageButtonDescription, image, payloads)
        }

        // The listener reads holder.item when the click happens, so a holder rebound to another
        // row reports the type of the item it now shows.
        button.setOnClickListener { onSettingsItemClick(onButtonClick, holder, it) }
    }
}

private fun bindSettingsItemViews(
    title: TextView,
    holder: DelegateViewHolder<PrivacyButtonItem>,
    description: TextView,
    settingsPageButtonDescription: TextView,
    image: ImageView,
    payloads: List<Any>
) {
    title.text = holder.item.buttonTitle
    // A title of length 0 hides the view, so the row collapses instead of leaving a blank gap; any
    // other length shows it.
    title.visibility = when (holder.item.buttonTitle.length) {
        0 -> View.GONE
        else -> View.VISIBLE
    }

    // Each text follows the same rule on its own, so any mix of present and missing fields can
    // appear in a row.
    description.text = holder.item.buttonDescription
    description.visibility = when (holder.item.buttonDescription.length) {
        0 -> View.GONE
        else -> View.VISIBLE
    }

    settingsPageButtonDescription.text = holder.item.buttonSubtitle
    settingsPageButtonDescription.visibility = when (holder.item.buttonSubtitle.length) {
        0 -> View.GONE
        else -> View.VISIBLE
    }

    // A buttonImage of 0 counts as no image, and the view is hidden; any other id is shown.
    image.setImageResource(holder.item.buttonImage)
    image.visibility = when (holder.item.buttonImage) {
        0 -> View.GONE
        else -> View.VISIBLE
    }
}

private fun onSettingsItemClick(
    onButtonClick: (PrivacyButtonType) -> Unit,
    holder: DelegateViewHolder<PrivacyButtonItem>,
    it: View
) {
    onButtonClick(
        holder.item.type
    )
}
