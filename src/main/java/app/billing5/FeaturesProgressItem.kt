package app.billing5

import adapteritems.BadgeGradient

/**
 * colors and radius are private but still take part in equals, hashCode and toString.
 */
data class FeaturesProgressItem(private val colors: List<Int>, private val radius: Float) : BadgeGradient() {
    override fun getColors() = colors

    override fun getRadius() = radius

    override fun toString(): String = "FeaturesProgressAdapterItemPw4(colors=$colors, radius=$radius)"
}
