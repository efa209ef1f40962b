package ui.adapter.item2

import adapter.ListItem
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

/**
 * One plan row of the upgrade screen. It carries the [tariff] and [period] a tap on it selects, so
 * the row needs nothing else to report the choice; a null [discountTitle] hides the badge.
 */
data class PlanAdapterItem(
    val title: String,
    val selected: Boolean,
    val price: String,
    val periodTitle: String,
    val description: String,
    val discountTitle: String?,
    val isCurrent: Boolean,
    @DrawableRes val background: Int,
    val badgeBackground: Drawable?,
    val gradientColors: List<Int>?,
    val tariff: Tariff,
    val period: Period,
) : ListItem
