/*
 * Drives page transforms for the gallery RecyclerView while it scrolls. After attach registers a
 * scroll callback, each scroll computes, for every laid-out child, its horizontal distance from
 * the scroll origin in page widths and passes that offset to PageTransformNotifier, together with
 * a flag for video and ad holders. The page where the scroll started then also gets its absolute
 * offset. Scroll events must not arrive between destroy and the next attach, because
 * getRecyclerView requires a non-null view.
 */
package app.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed3.PageChangeCallback
import welratec.PagerScrollNotifier
import kotlin.math.abs
import status.PageTransformNotifier
import ui.nativead.holder.DoubleAdViewHolder
import ui.nativead.holder.SingleAdViewHolder
import ui.nativead.holder.VideoContentViewHolder
import ui.recycler.plugin.RecyclerPlugin

class PageTransformDispatcher(
    private val pageTransformNotifier: PageTransformNotifier,
    private val pagerScrollNotifier: PagerScrollNotifier
) : RecyclerPlugin {

    private var recyclerView: RecyclerView? = null

    private val pageScrollListener = object : PageChangeCallback {
        override fun onScrolled(startPosition: Int, currentPosition: Int, dx: Int, dy: Int) {
            onPageScrolled(startPosition)
        }
    }

    private fun getRecyclerView(): RecyclerView = requireNotNull(recyclerView)

    private fun getPageWidth(): Int {
        // The page width excludes the horizontal padding; a width of zero would make the float
        // offsets below infinite or NaN.
        return getRecyclerView().measuredWidth -
                getRecyclerView().paddingLeft -
                getRecyclerView().paddingRight
    }

    private fun isTransformable(holder: RecyclerView.ViewHolder?): Boolean {
        return holder is VideoContentViewHolder ||
                holder is SingleAdViewHolder ||
                holder is DoubleAdViewHolder
    }

    private fun transformPosition(position: Int) {
        val scrollOffset = getRecyclerView().scrollX
        // Nothing is reported when the position has no laid-out holder.
        val holder = getRecyclerView().findViewHolderForLayoutPosition(position)

        if (holder != null) {
            val itemView: View = holder.itemView
            // Example: item left 540, scrollX 0 and page width 1080 give 0.5; abs then drops which
            // side the page is on.
            val offset = (itemView.left - scrollOffset).toFloat() / getPageWidth()
            pageTransformNotifier.notifyPageOffset(position, abs(offset))
        }
    }

    private fun transformAllChildren() {
        val scrollOffset = getRecyclerView().scrollX
        val count = getRecyclerView().childCount

        for (i in 0 until count) {
            val child = getRecyclerView().getChildAt(i)
            val holder = getRecyclerView().getChildViewHolder(child)
            val transformable = isTransformable(holder)

            // Unlike transformPosition, the sign is kept here, so a page left of the scroll origin
            // gets a negative offset.
            val offset = (child.left - scrollOffset).toFloat() / getPageWidth()
            pageTransformNotifier.transformPage(child, offset, transformable)
        }
    }

    private fun onPageScrolled(position: Int) {
        transformAllChildren()
        transformPosition(position)
    }

    override fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        pagerScrollNotifier.addScrollCallback(pageScrollListener)
    }

    override fun destroy() {
        recyclerView = null
        pagerScrollNotifier.removeCallback(pageScrollListener)
    }
}
