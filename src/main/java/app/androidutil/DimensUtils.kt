package app.androidutil

import android.content.res.Resources
import kotlin.math.roundToInt

/** Converts dp written in code to pixels of the running display. */
object DimensUtils {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * density).roundToInt()

    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * density

    @JvmStatic
    fun dpToPxInt(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)
}

/** This many dp in pixels of the running display. */
fun Int.dpToPx(): Int = DimensUtils.dpToPx(this)

/** This many dp in pixels of the running display, as the paywall's layout code writes it (`16.dp`). */
val Int.dp: Int
    get() = DimensUtils.dp(this)
