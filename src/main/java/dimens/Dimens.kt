package dimens

import android.content.Context
import kotlin.math.roundToInt

/** [dp] density-independent pixels in pixels of [context]'s display. */
fun dp(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
