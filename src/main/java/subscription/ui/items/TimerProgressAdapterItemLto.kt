/*
 * Supplies BadgeGradient with its colors and radius for the timer progress badge.
 */
package subscription.ui.items

import adapter.BadgeGradient

data class TimerProgressAdapterItemLto(override val colors: List<Int>,
                                       override val radius: Float) : BadgeGradient()
