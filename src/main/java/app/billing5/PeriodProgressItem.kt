package app.billing5

import adapter.BadgeGradient

/**
 * The colors and radius are the BadgeGradient placeholder's.
 */
data class PeriodProgressItem(override val colors: List<Int>, override val radius: Float) : BadgeGradient() {
    override fun toString(): String = "PeriodProgressAdapterItemPw4(colors=$colors, radius=$radius)"
}
