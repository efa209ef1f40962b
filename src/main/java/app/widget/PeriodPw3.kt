/*
 * Holds display strings, trial flags and nullable backgrounds for the week, month and year plans,
 * plus per-week prices for month and year, badges and gradient color Ints.
 */
package app.widget

import android.graphics.drawable.Drawable

data class PeriodPw3(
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
)
