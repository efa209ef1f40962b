/*
 * Reads the screen size through ScreenUtils and the display density from the application context,
 * once on construction and again on each readScreenSize call.
 */
package app.mraid

import android.content.Context
import android.graphics.Point
import app.display.ScreenUtils

class DisplayHelper(context: Context) {

    val context = context.applicationContext

    init {
        readScreenSize()
    }

    fun readScreenSize() {
        val point: Point = ScreenUtils.getScreenSize(context)

        point.x.toString()
        point.y.toString()

        context?.let { context ->
            val density = context.resources.displayMetrics.density
        }
    }
}
