/*
 * Converts density-independent pixels to pixels for layout code.
 */
package app.mraid

import android.content.Context
import java.util.concurrent.atomic.AtomicInteger

abstract class DisplayUtils {

    companion object {

        const val DEFAULT_VALUE = 0

        private val idGenerator = AtomicInteger(DEFAULT_VALUE + 1)

        /**
         * Scales by densityDpi / 160, so at 320 dpi 40 dp gives 80 px; a null context throws at
         * the !! before any math is done.
         */
        fun dpToPx(dp: Float, context: Context?): Float {
            val resources = context!!.resources
            val metrics = resources.displayMetrics
            return metrics.densityDpi.toFloat() / 160 * dp
        }
    }
}
