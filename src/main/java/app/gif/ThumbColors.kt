/*
 * Supplies six thumbnail colours read from resources through a lazyNone-delegated property, so no
 * resource is read at construction. getColors hands back that property's array directly.
 */
package app.gif

import javax.inject.Inject
import android.content.Context
import app.util2.lazyNone
import co.briroto.x.R

class ThumbColors @Inject constructor(context: Context) {
    private val thumbColors: IntArray by lazyNone { loadColors(context) }
    private fun loadColors(context: Context) = intArrayOf(
            context.getColor(R.color.thumb1),
            context.getColor(R.color.thumb2),
            context.getColor(R.color.thumb3),
            context.getColor(R.color.thumb4),
            context.getColor(R.color.thumb5),
            context.getColor(R.color.thumb6)
    )
    fun getColors(): IntArray {
        return thumbColors
    }
}
