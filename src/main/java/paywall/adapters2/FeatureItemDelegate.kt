/*
 * Builds the delegate that shows one FeatureItem in layout A. Setup finds the title and icon views
 * once and attaches a click listener. onPayloads then restyles them from the current item on every
 * bind. setLeadingIcon puts the item's icon, 20 dp square, at the start of the title.
 */
package paywall.adapters2

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.androidutil.DimensUtils
import app.billing5.FeatureItem
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R

fun featureItemDelegate(onClick: (Feature) -> Unit): AdapterDelegate<FeatureItem> {
    return AdapterDelegateImpl(
        R.layout.A,
        { item, _ -> item is FeatureItem },
        { with(it) {
            val titleTextView = findViewById<TextView>(R.id.z)
            val iconImageView = findViewById<TextView>(R.id.u)
            // item is read at click time, so a rebound view reports its current item; clicks on
            // disallowed features do nothing.
            itemView.setOnClickListener {
                if (item.isAllowed) {
                    onClick.invoke(item.feature)
                }
            }
            // Captured before any bind changes the flags. An allowed item then gets the original
            // flags back, not a strike-through left from an earlier disallowed item on this reused
            // view.
            val defaultPaintFlags = titleTextView.paintFlags
            onPayloads {
                titleTextView.setText(item.title)
                titleTextView.setTextColor(item.titleColor)
                titleTextView.setLeadingIcon(item.icon)
                // The listener already skips disallowed items; this also makes the row not
                // clickable for them.
                itemView.isClickable = item.isAllowed
                // Features that are not allowed are shown struck through
                titleTextView.paintFlags =
                    if (!item.isAllowed) titleTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    else defaultPaintFlags
                // GONE, not INVISIBLE, so the hidden icon takes no space.
                iconImageView.visibility = if (item.isNeedPlusOnlyIcon) View.VISIBLE else View.GONE
            }
        } },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}

private fun TextView.setLeadingIcon(icon: Int) {
    val drawable = context.getDrawable(icon)
    val size = DimensUtils.dpToPx(20)
    // setCompoundDrawables draws using the drawable's own bounds, so they are set first. The safe
    // call leaves the title without an icon if getDrawable returns null.
    drawable?.setBounds(0, 0, size, size)
    setCompoundDrawables(drawable, null, null, null)
}
