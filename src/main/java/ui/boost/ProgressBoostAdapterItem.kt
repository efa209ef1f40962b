package ui.boost

import ui.common.BadgeGradient

/**
 * Equality covers id, colors and radius, since all three are constructor properties.
 */
data class ProgressBoostAdapterItem(
    val id: Int,
    private val colors: List<Int>,
    private val radius: Float,
) : BadgeGradient() {
    override fun getColors(): List<Int> = colors

    override fun getRadius(): Float = radius
}
