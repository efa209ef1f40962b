package paywall.adapters2

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.androidutil.DimensUtils
import app.billing5.FeatureItem
import b.a_2
import c.b_2
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R

fun featureItemDelegate(onClick: (Feature) -> Unit): a_2<FeatureItem> {
    return b_2(
        R.layout.A,
        { item, _ -> item is FeatureItem },
        {
            val titleTextView = N(R.id.z) as TextView
            val iconImageView = N(R.id.u) as TextView
            // P() is read at click time, so a rebound view reports its current item; clicks on
            // disallowed features do nothing.
            itemView.setOnClickListener {
                if (P().isAllowed) {
                    onClick.invoke(P().feature)
                }
            }
            // Captured once, before any bind, so a reused view can drop a strikethrough set for an
            // earlier item.
            val defaultPaintFlags = titleTextView.paintFlags
            M {
                titleTextView.text = P().title
                titleTextView.setTextColor(P().titleColor)
                titleTextView.setLeadingIcon(P().icon)
                itemView.isClickable = P().isAllowed
                // Features that are not allowed are shown struck through
                titleTextView.paintFlags =
                    if (!P().isAllowed) titleTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    else defaultPaintFlags
                // GONE rather than INVISIBLE, so the icon takes no space when hidden.
                iconImageView.visibility = if (P().isNeedPlusOnlyIcon) View.VISIBLE else View.GONE
            }
        },
        { parent, layoutId -> LayoutInflater.from(parent.context).inflate(layoutId, parent, false) },
    )
}

private fun TextView.setLeadingIcon(icon: Int) {
    val drawable = context.getDrawable(icon)
    // setCompoundDrawables needs explicit bounds; the icon is drawn 20dp square.
    val size = DimensUtils.dpToPx(20)
    drawable?.setBounds(0, 0, size, size)
    setCompoundDrawables(drawable, null, null, null)
}
