package ui.animation

import android.content.res.Resources
import android.view.View
import kotlin.math.roundToInt

/**
 * Pixel sizes of the running display for dp written in code, and a view's place on screen, so
 * drawn shapes can be aimed at another view.
 */
object DimensionConverter {

    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** The view's left edge in screen coordinates. */
    fun getViewX(view: View): Float = IntArray(2).also { view.getLocationOnScreen(it) }[0].toFloat()

    /** The view's top edge in screen coordinates. */
    fun getViewY(view: View): Float = IntArray(2).also { view.getLocationOnScreen(it) }[1].toFloat()
}
