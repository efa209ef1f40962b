/*
 * Builds the list delegate for rows that each show one app icon option with its title, image and a
 * marker when it is selected, and passes taps to onClick. Views are looked up once when the row is
 * created. The click listener and payload binder call peek inside each lambda instead of capturing
 * an item, so a recycled row reads the item it currently holds.
 */
package appicon.ui

import adapter.AdapterDelegate
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.telralio.appiconchanger.AppIcon
import co.telralio.subscriptions.appiconchanger.impl.R
import dsl.AdapterDelegateImpl
import icons.getRes
import icons.getTitle

fun createAdapterDelegate(
    onClick: (AppIcon) -> Unit,
): AdapterDelegate<IconAdapterItem> {
    return AdapterDelegateImpl(
        layoutId = R.layout.item_app_icon,
        initializer = {
            val icon = findViewById<ImageView>(R.id.icon)
            val selected = findViewById<View>(R.id.selected_marker)
            val title = findViewById<TextView>(R.id.title)

            itemView.setOnClickListener { view ->
                onClick(peek<IconAdapterItem>().appIcon)
            }
            setPayloadBinder { payloads ->
                title.text = peek<IconAdapterItem>().appIcon.getTitle()
                icon.setImageResource(peek<IconAdapterItem>().appIcon.getRes())
                // GONE takes the marker out of the layout, so unselected rows leave no gap.
                selected.visibility = if (peek<IconAdapterItem>().isSelected) View.VISIBLE else View.GONE
            }
        },
        matcher = IconItemMatcher,
        inflater = IconViewCreator
    )
}
