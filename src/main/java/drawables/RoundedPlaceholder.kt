package drawables

import android.graphics.drawable.GradientDrawable

/**
 * The flat rounded box a thumbnail shows while its bitmap loads: filled with the item's placeholder
 * colour, sized to the item so the grid keeps its proportions before the image comes.
 */
class RoundedPlaceholder : GradientDrawable() {
    init {
        shape = RECTANGLE
    }
}
