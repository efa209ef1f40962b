/*
 * Lets a sliding panel ask ScrollingChild views directly whether they can scroll, passing true
 * when dy is negative. Any other view falls back to the library's default check.
 */
package app.scroll.ui

import javax.inject.Inject
import android.view.View
import app.scrolling.ScrollingChild
import com.sothree.slidinguppanel.ScrollableViewHelper

class ScrollableViewBehavior @Inject constructor() : ScrollableViewHelper() {

    override fun canScroll(scrollableView: View?, x: Int, y: Int, dy: Int): Boolean {
        return if (scrollableView is ScrollingChild) {
            scrollableView.canScroll(x, y, dy < 0)
        } else {
            super.canScroll(scrollableView, x, y, dy)
        }
    }
}
