package app.billing5

import adapter.BadgeGradient

/**
 * colors and radius take part in equals, hashCode and toString.
 */
data class FeaturesProgressItem(override val colors: List<Int>, override val radius: Float) : BadgeGradient() {
    override fun toString(): String = "FeaturesProgressAdapterItemPw4(colors=$colors, radius=$radius)"
}
