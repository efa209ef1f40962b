/*
 * Immutable ListItem holding an active flag, a radius and colors.
 */
package app.slider

import adapter.ListItem

data class ButtonAdapterItemPw2(
    val isActive: Boolean,
    val radius: Float,
    val colors: List<Int>
) : ListItem
