/*
 * Top and bottom positions for the caption switcher, each with its icon.
 */
package app.caption

import androidx.annotation.DrawableRes
import co.briroto.x.R

enum class CaptionSwitcherPosition(@DrawableRes val iconRes: Int) {
    TOP(R.drawable.ic_caption_top),
    BOTTOM(R.drawable.ic_caption_bottom)
}
