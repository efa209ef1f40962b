package toolbar

import android.view.View
import android.widget.TextView
import javax.inject.Inject

/**
 * Flips a profile's toolbar between its two faces as the header scrolls: expanded (the header shows
 * the nick, the toolbar's secondary view is hidden) and collapsed (the nick moves into the
 * secondary view). It works on the flipper the screen last handed to its [ToolbarController], so
 * the calls do nothing until the screen's toolbar is ready. While flipping is disabled the toolbar
 * stays expanded.
 */
class ToolbarFlipperManager @Inject constructor(private val toolbarController: ToolbarController) {
    private var flipEnabled = true

    /** The face last asked for; the scroll asks on every offset, so a flip starts only on a change. */
    private var target = 0f

    private val flipper: FeatureClickHandler?
        get() = toolbarController.flipperHelper

    /** The text the collapsed face shows. */
    fun setTitle(title: String?) {
        (flipper?.secondaryView as? TextView)?.text = title
    }

    fun setFlipEnabled(enabled: Boolean) {
        flipEnabled = enabled
        if (!enabled) setProgress(0f)
    }

    /** Puts the flip at once at [progress], from 0 (expanded) to 1 (collapsed). */
    fun setProgress(progress: Float) {
        val view = flipper?.secondaryView ?: return
        target = progress
        view.animate().cancel()
        view.alpha = progress
        view.visibility = if (progress > 0f) View.VISIBLE else View.INVISIBLE
    }

    fun showCollapsedTitle() {
        if (flipEnabled) animateTo(1f)
    }

    fun showExpandedTitle() {
        animateTo(0f)
    }

    private fun animateTo(alpha: Float) {
        val helper = flipper ?: return
        val view = helper.secondaryView ?: return
        if (target == alpha) return
        target = alpha
        view.visibility = View.VISIBLE
        view.animate().cancel()
        view.animate().alpha(alpha).setDuration(helper.duration)
            .withEndAction { if (alpha == 0f) view.visibility = View.INVISIBLE }
            .start()
    }
}
