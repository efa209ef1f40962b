/*
 * Groups the prices, per-week equivalents, badges, optional backgrounds and trial flags for week,
 * month and year periods, plus a list of color ints, into one immutable value. As a data class it
 * also gets equals, hashCode and copy over all fourteen properties.
 */
package app.billing5

import android.graphics.drawable.Drawable

data class PeriodPricing(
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
) {
    /**
     * Replaces the generated toString by joining all fourteen properties; a null drawable prints
     * as null.
     */
    override fun toString(): String {
        return "PeriodPw4(weekPrice=${weekPrice}, monthPrice=${monthPrice}, yearPrice=${yearPrice}, monthWeekPrice=${monthWeekPrice}" +
                ", yearWeekPrice=${yearWeekPrice}, monthBadge=${monthBadge}, yearBadge=${yearBadge}, weekBackground=${weekBackground}" +
                ", monthBackground=${monthBackground}, yearBackground=${yearBackground}, weekTrialEnabled=${weekTrialEnabled}" +
                ", monthTrialEnabled=${monthTrialEnabled}, yearTrialEnabled=${yearTrialEnabled}" +
                ", gradientColors=$gradientColors)"
    }
}
