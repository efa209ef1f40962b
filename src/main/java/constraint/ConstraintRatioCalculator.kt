package constraint

import android.content.Context
import android.graphics.Point
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Sizes that views take from the screen: the ConstraintLayout dimension ratio of a native ad's media view (the
 * creative's own width/height ratio, but never so tall that the media takes more than [MAX_SCREEN_SHARE] of the
 * screen's height at full width), the screen's size, a share of its height, and dp in pixels.
 */
object ConstraintRatioCalculator {
    private const val MAX_SCREEN_SHARE = 0.6f

    fun calculateRatio(context: Context, ratio: Float): String {
        val metrics = context.resources.displayMetrics
        val minRatio = metrics.widthPixels / (metrics.heightPixels * MAX_SCREEN_SHARE)
        val safeRatio = if (ratio.isNaN() || ratio <= 0f) 1f else ratio
        return String.format(Locale.US, "H,%.3f:1", maxOf(safeRatio, minRatio))
    }

    /** The screen's width (x) and height (y) in pixels. */
    fun screenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    /** [percent] of the screen's height, in pixels. */
    fun calculateHeight(context: Context, percent: Int): Int =
        context.resources.displayMetrics.heightPixels * percent / 100

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
