package app.billing5

import adapteritems.BadgeGradient

/**
 * The private colors and radius are exposed only through the BadgeGradient getters.
 */
data class PeriodProgressItem(private val colors: List<Int>, private val radius: Float) : BadgeGradient() {
    override fun getColors() = colors

    override fun getRadius() = radius

    override fun toString(): String = "PeriodProgressAdapterItemPw4(colors=$colors, radius=$radius)"
}
