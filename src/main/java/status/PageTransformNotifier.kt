package status

import android.view.View
import app.feed3.PageScrollListener
import javax.inject.Inject

/**
 * One gallery's page movements, fanned out: app.gallery.PageTransformDispatcher measures how far
 * each page stands off its place while the pager scrolls and reports it here, and the panels and
 * page views that change with it (a panel fading as its post leaves) listen, instead of each one
 * measuring the RecyclerView.
 */
class PageTransformNotifier @Inject constructor() {

    /** Changes one page's view as it moves; [transformable] is false for pages that stay as they are. */
    fun interface PageTransformer {
        fun transformPage(page: View, offset: Float, transformable: Boolean)
    }

    private val listeners = LinkedHashSet<PageScrollListener>()
    private val transformers = LinkedHashSet<PageTransformer>()

    fun addListener(listener: PageScrollListener) {
        listeners += listener
    }

    fun removeListener(listener: PageScrollListener) {
        listeners -= listener
    }

    fun addTransformer(transformer: PageTransformer) {
        transformers += transformer
    }

    fun removeTransformer(transformer: PageTransformer) {
        transformers -= transformer
    }

    /** The page at [position] stands [offset] page widths off its resting place. */
    fun notifyPageOffset(position: Int, offset: Float) {
        // Copies, so a listener may unregister itself while being told.
        listeners.toList().forEach { it.onPageScrolled(position, offset) }
    }

    /** A page's view moved to [offset] page widths off its place. */
    fun transformPage(page: View, offset: Float, transformable: Boolean) {
        transformers.toList().forEach { it.transformPage(page, offset, transformable) }
    }
}
