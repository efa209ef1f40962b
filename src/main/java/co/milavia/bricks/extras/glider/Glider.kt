package co.milavia.bricks.extras.glider

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ui.glider.GliderTranslateAnimator

/**
 * A panel that slides out of sight upwards and back in. [GliderTranslateAnimator] does the sliding
 * and reports back through the notify calls, so [isExpanded] follows what is on screen.
 */
class Glider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val animator = GliderTranslateAnimator(this, attrs)
    /** Starts as the layout left it: a panel laid out invisible starts slid out. */
    private var expanded = visibility == VISIBLE

    fun isExpanded(): Boolean = expanded

    /** Slides the panel in, cutting short any slide that is running. */
    fun expand(animate: Boolean) {
        animator.show(true, animate)
    }

    /** Slides the panel out, cutting short any slide that is running. */
    fun collapse(animate: Boolean) {
        animator.hide(true, animate)
    }

    fun notifyShowStarted() {
        expanded = true
    }

    fun notifyShown() {
        expanded = true
    }

    fun notifyHideStarted() {
        expanded = false
    }

    fun notifyHidden() {
        expanded = false
    }
}
