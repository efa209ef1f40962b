/*
 * Immutable ListItem with week, month and year values: prices, per-week prices and badges for
 * month and year only, nullable backgrounds, trial flags and gradient colors.
 */
package app.slider

import android.graphics.drawable.Drawable
import adapter.ListItem

data class PeriodAdapterItemPw2(
    val weekPrice: String,
    val monthPrice: String,
    val yearPrice: String,
    val monthWeekPrice: String,
    val yearWeekPrice: String,
    val monthBadge: String,
    val yearBadge: String,
    val weekBackground: Drawable?,
    val monthBackground: Drawable?,
    val yearBackground: Drawable?,
    val weekTrialEnabled: Boolean,
    val monthTrialEnabled: Boolean,
    val yearTrialEnabled: Boolean,
    val gradientColors: List<Int>
) : ListItem
