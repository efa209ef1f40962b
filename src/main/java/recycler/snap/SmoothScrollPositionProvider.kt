/*
 * Decides which adapter position counts as the current gallery item of an attached RecyclerView.
 * getPosition returns -1 when there is no view, no layout manager or no items, and 0 for a single
 * item. Otherwise a fully visible video or GIF at either end of the list wins. Failing that, the
 * child closest to the center is used, and it is held sticky when the experiment flag is on.
 * attach must be called before any position is meaningful.
 */
package recycler.snap

import androidx.recyclerview.widget.RecyclerView
import app.gif.ContentTypeUtils
import app.scroll.ui.RecyclerPositions.findCenterPosition as findClosestChildPosition
import app.scroll.ui.RecyclerPositions.findFirstCompletelyVisiblePosition
import app.scroll.ui.RecyclerPositions.findLastCompletelyVisiblePosition
import app.scroll.ui.RecyclerPositions.isPositionMostlyVisible
import feed.flags.ExperimentFlags
import feed.merge.GalleryController
import gallery.item.GalleryAdapterItemsDelegate
import mobi.garlavel.rest.content.GarlaVel

class SmoothScrollPositionProvider(
    private val adapterItemDelegate: GalleryAdapterItemsDelegate,
    private val contentData: GalleryController,
    private val smoothScrollingCriterion: ExperimentFlags
) : ScrollPositionProvider {

    /**
     * Sticky position used only in smooth mode. It starts at -1 and moves only while the previous
     * value is still mostly visible.
     */
    private var lastPosition = -1
    private var recyclerView: RecyclerView? = null
    /**
     * The flag is read once, on first use, so later flag changes have no effect on this instance.
     */
    private val smoothScrollingEnabled: Boolean by lazy { smoothScrollingCriterion.isExperimentEnabled() }

    override fun attach(view: RecyclerView?) {
        recyclerView = view
    }

    override fun getPosition(): Int {
        val cr = recyclerView ?: return -1
        val lm = cr.layoutManager ?: return -1
        val count = lm.itemCount
        return when {
            count == 0 -> -1
            count == 1 -> 0
            else -> {
                val firstCompletelyVisiblePosition = findFirstCompletelyVisiblePosition(cr)
                // Example: with 5 items where position 0 is fully visible and holds a video, 0 is
                // returned before any center check.
                if (firstCompletelyVisiblePosition == 0 && isMediaContent(adapterItemDelegate.getItemIdAt(firstCompletelyVisiblePosition)?.let { contentData.getContentById(it) })) {
                    return 0
                }
                val lastCompletelyVisiblePosition = findLastCompletelyVisiblePosition(cr)
                if (lastCompletelyVisiblePosition == count - 1 && isMediaContent(adapterItemDelegate.getItemIdAt(lastCompletelyVisiblePosition)?.let { contentData.getContentById(it) })) {
                    return lastCompletelyVisiblePosition
                }
                when {
                    isSmoothScrollingEnabled() -> {
                        if (isPositionMostlyVisible(lm, lastPosition)) {
                            lastPosition = findClosestChildPosition(lm)
                        }
                        lastPosition
                    }
                    else -> {
                        findClosestChildPosition(lm)
                    }
                }
            }
        }
    }

    private fun isMediaContent(content: GarlaVel?): Boolean {
        return content != null && (ContentTypeUtils.isVideo(content) || ContentTypeUtils.isGif(content))
    }

    private fun isSmoothScrollingEnabled(): Boolean {
        return smoothScrollingEnabled
    }
}
