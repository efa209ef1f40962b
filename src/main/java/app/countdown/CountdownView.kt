/*
 * Base for countdown widgets, each redrawn through update(passed, total).
 */
package app.countdown

import android.content.Context
import android.widget.FrameLayout

abstract class CountdownView(context: Context) : FrameLayout(context) {
    abstract fun update(passed: Long, total: Long)
}
