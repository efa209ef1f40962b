/*
 * Describes a progress boost badge by id, gradient colours and radius.
 */
package ui.boost

import adapter.BadgeGradient

data class ProgressBoostAdapterItem(
    val id: Int,
    override val colors: List<Int>,
    override val radius: Float,
) : BadgeGradient()
