/*
 * List item for the progress badge, holding gradient colors and a radius.
 */
package badge.adapter

import adapter.BadgeGradient

data class BadgeProgressAdapterItem(
    override val colors: List<Int>,
    override val radius: Float
) : BadgeGradient()
