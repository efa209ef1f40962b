/*
 * Supplies the colors and radius that BadgeGradient lets subclasses override.
 */
package app.slider

import adapter.BadgeGradient

data class PeriodProgressAdapterItemPw2(
        override val colors: List<Int>,
        override val radius: Float
) : BadgeGradient()
