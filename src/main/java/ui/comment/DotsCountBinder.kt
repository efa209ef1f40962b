/*
 * Sets how many depth dots a comment row shows.
 */
package ui.comment

import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.view.DotsView

class DotsCountBinder(
    private val shortsCriterion: ShortsCriterion
) {
    fun bindDots(dotsView: DotsView, depth: Int) {
        // Depth 4 gives 4 and depth 15 is capped to 10; with shorts on, every row gets 1.
        dotsView.dotsCount = if (shortsCriterion.isEnabled) 1
                            else minOf(depth, 10)
    }
}
