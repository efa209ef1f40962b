/*
 * Two caption color pairs; WHITE and BLACK use the same two resources, swapped.
 */
package app.caption

import androidx.annotation.ColorRes
import co.briroto.x.R

enum class CaptionColorScheme(@ColorRes val textColor: Int, @ColorRes val backgroundColor: Int) {
    WHITE(R.color.surface_bg, R.color.text_icons_pure),
    BLACK(R.color.text_icons_pure, R.color.surface_bg)
}
