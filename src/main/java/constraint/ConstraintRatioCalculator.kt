package constraint

import android.content.Context
import java.util.Locale

/**
 * The ConstraintLayout dimension ratio of a native ad's media view: the creative's own width/height ratio, but never
 * so tall that the media takes more than [MAX_SCREEN_SHARE] of the screen's height at full width.
 */
object ConstraintRatioCalculator {
    private const val MAX_SCREEN_SHARE = 0.6f

    fun calculateRatio(context: Context, ratio: Float): String {
        val metrics = context.resources.displayMetrics
        val minRatio = metrics.widthPixels / (metrics.heightPixels * MAX_SCREEN_SHARE)
        val safeRatio = if (ratio.isNaN() || ratio <= 0f) 1f else ratio
        return String.format(Locale.US, "H,%.3f:1", maxOf(safeRatio, minRatio))
    }
}
