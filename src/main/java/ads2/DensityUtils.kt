package ads2

import android.content.Context
import android.util.TypedValue

/** Converts the ad sizes networks give in dp into the pixels views are laid out in. */
object DensityUtils {
    @JvmStatic
    fun toPixels(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
