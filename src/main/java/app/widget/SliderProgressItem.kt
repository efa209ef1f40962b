/*
 * Data holder for a badge gradient's colors and radius, with a custom toString label.
 */
package app.widget

import adapter.BadgeGradient

data class SliderProgressItem(
    override val colors: List<@JvmSuppressWildcards Int>,
    override val radius: Float
) : BadgeGradient() {

    override fun toString(): String {
        return "SliderProgressAdapterItemPw3(colors=$colors, radius=$radius)"
    }
}
