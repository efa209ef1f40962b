/*
 * Binds feature rows. Setup runs once: it finds the title, adds a click listener and saves the
 * title's paint flags. The onPayloads block then applies the current item's text, colour, icon and
 * allowed state, and strikes through features that are not allowed.
 */
package app.paywall.ui

import android.graphics.Paint
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.androidutil.DimensUtils
import app.slider.FeatureAdapterItemPw2 as FeatureAdapterItem
import adapter.AdapterDelegate
import dsl.AdapterDelegateImpl
import dsl.DelegateViewHolder
import co.telralio.subscription.common.Feature
import co.telralio.subscriptions.paywall.impl.R

fun featureDelegate(onClick: (Feature) -> Unit): AdapterDelegate<FeatureAdapterItem> = AdapterDelegateImpl(
    R.layout.m,
    FeatureItemMatcher,
    { it.bindFeature(onClick) },
    FeatureViewInflater
)

private fun DelegateViewHolder<FeatureAdapterItem>.bindFeature(onClick: (Feature) -> Unit) {
    val titleView = findViewById<TextView>(R.id.z)
    itemView.setOnClickListener {
        // The check reads the item at click time, so a row rebound to a disallowed feature stops
        // reporting clicks.
        if (item.isAllowed) {
            onClick(item.feature)
        }
    }
    // These flags are captured before any strike-through is added, so an allowed item restores
    // exactly them.
    val basePaintFlags = titleView.paintFlags

    onPayloads {
        bindFeatureState(titleView, basePaintFlags)
    }
}

private fun DelegateViewHolder<FeatureAdapterItem>.bindFeatureState(
    titleView: TextView,
    basePaintFlags: Int
) {
    titleView.setText(item.title)
    titleView.setTextColor(item.titleColor)
    titleView.applyIcon(item.icon)
    itemView.isClickable = item.isAllowed
    titleView.paintFlags = if (item.isAllowed) {
        basePaintFlags
    } else {
        titleView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
}

private fun TextView.applyIcon(@DrawableRes iconRes: Int) {
    val icon = context.getDrawable(iconRes)
    val iconSize = DimensUtils.dpToPx(20)
    // setCompoundDrawables draws with the drawable's own bounds, so the 20dp square is set first;
    // a null drawable leaves no start icon.
    icon?.setBounds(0, 0, iconSize, iconSize)
    setCompoundDrawables(icon, null, null, null)
}
