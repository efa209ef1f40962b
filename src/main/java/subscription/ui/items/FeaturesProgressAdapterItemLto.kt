/*
 * Supplies BadgeGradient with its colors and radius for the features progress badge.
 */
package subscription.ui.items

import adapter.BadgeGradient

data class FeaturesProgressAdapterItemLto(override val colors: List<Int>,
                                          override val radius: Float) : BadgeGradient()
