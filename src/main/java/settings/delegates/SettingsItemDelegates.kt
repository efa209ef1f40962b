/*
 * Builds the settings list's adapter delegates, one per row item type. Each pairs a layout with a
 * type check on the list item, finds its views once when a holder is made, and fills them in
 * onUpdate from the holder's current item. All of them share inflateRow.
 */
package settings.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.AdapterDelegate
import adapter.ListItem
import co.briroto.x.R
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import items.ButtonItem
import items.DividerItem
import items.HeaderItem
import items.SettingItem

/** The list attaches each row itself, so the row is inflated without its parent. */
private val inflateRow: (ViewGroup, Int) -> View = { parent, layoutId ->
    LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}

/**
 * The header row only shows its title, refreshed on every bind.
 */
fun headerItemDelegate(): AdapterDelegate<HeaderItem> = AdapterDelegateImpl(
    R.layout.item_settings_header,
    { item: ListItem, _: Int -> item is HeaderItem },
    { holder: DelegateViewHolder<HeaderItem> ->
        val title: TextView = holder.findViewById(R.id.settings_header_title)
        holder.onUpdate { title.text = holder.item.title }
    },
    inflateRow
)

/** A tap on a setting row goes to [onClick] with the row's item. */
fun toggleItemDelegate(onClick: (SettingItem) -> Unit): AdapterDelegate<SettingItem> = AdapterDelegateImpl(
    R.layout.item_settings_row,
    { item: ListItem, _: Int -> item is SettingItem },
    { holder: DelegateViewHolder<SettingItem> ->
        val title: TextView = holder.findViewById(R.id.settings_row_title)
        val value: TextView = holder.findViewById(R.id.settings_row_value)
        val icon: ImageView = holder.findViewById(R.id.settings_row_icon)
        // The listener reads holder.item at tap time, so a recycled holder reports the item it
        // shows now, not the one it was created for.
        holder.itemView.setOnClickListener { onClick(holder.item) }
        holder.onUpdate {
            val item = holder.item
            title.text = item.title
            value.text = item.value
            value.setTextColor(item.valueTextColor)
            // A null or empty value hides the value text entirely.
            value.visibility = if (item.value.isNullOrEmpty()) View.GONE else View.VISIBLE
            // An iconRes of zero or less means no icon. The old image is left in the view, but the
            // view is hidden, so a recycled row never shows a stale icon.
            if (item.iconRes > 0) icon.setImageResource(item.iconRes)
            icon.visibility = if (item.iconRes > 0) View.VISIBLE else View.GONE
        }
    },
    inflateRow
)

/**
 * Dividers carry no data, so the holder setup does nothing and the layout alone draws the row.
 */
fun dividerItemDelegate(): AdapterDelegate<DividerItem> = AdapterDelegateImpl(
    R.layout.layout_divider,
    { item: ListItem, _: Int -> item is DividerItem },
    { _: DelegateViewHolder<DividerItem> -> },
    inflateRow
)

/** The note under a section; it takes no taps. */
fun switchItemDelegate(): AdapterDelegate<ButtonItem> = AdapterDelegateImpl(
    R.layout.item_settings_note,
    { item: ListItem, _: Int -> item is ButtonItem },
    { holder: DelegateViewHolder<ButtonItem> ->
        val text: TextView = holder.findViewById(R.id.settings_note_text)
        // The note text comes from the item's title, refreshed on every bind; no click listener is
        // set.
        holder.onUpdate { text.text = holder.item.title }
    },
    inflateRow
)
