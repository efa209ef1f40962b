package mobi.garlavel.gallery_new

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The gallery's pager: a RecyclerView that settles on one page at a time, reports each settled
 * page to [onPageChanged] and can be held still while a screen must not be swiped.
 */
class GalleryPagerHolder(
    val recyclerView: RecyclerView,
    vertical: Boolean,
    private val onPageChanged: (oldPosition: Int, newPosition: Int) -> Unit,
) {

    private val layoutManager = SwipeLayoutManager(recyclerView.context, vertical)
    private val snapHelper = PagerSnapHelper()

    /** The page the pager settled on last, -1 before it settled on any. */
    var currentPosition: Int = RecyclerView.NO_POSITION
        private set

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle()
                }
            }
        })
    }

    /** Takes [position] as the settled page without reporting it; -1 makes the next settle report. */
    fun setPosition(position: Int) {
        currentPosition = position
    }

    fun setSwipeEnabled(enabled: Boolean) {
        layoutManager.swipeEnabled = enabled
    }

    /** Jumps to [position], [offset] pixels into it, and reports the page as settled. */
    fun scrollToPosition(position: Int, offset: Int) {
        layoutManager.scrollToPositionWithOffset(position, offset)
        updatePosition(position)
    }

    /** Reports the page shown now, as after a swipe, e.g. once the first items arrived. */
    fun settle() {
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position != RecyclerView.NO_POSITION) {
            updatePosition(position)
        }
    }

    fun detach() {
        snapHelper.attachToRecyclerView(null)
        recyclerView.clearOnScrollListeners()
        recyclerView.adapter = null
    }

    private fun updatePosition(position: Int) {
        val old = currentPosition
        if (old == position) return
        currentPosition = position
        onPageChanged(old, position)
    }

    private class SwipeLayoutManager(context: Context, vertical: Boolean) :
        LinearLayoutManager(context, if (vertical) VERTICAL else HORIZONTAL, false) {

        var swipeEnabled = true

        override fun canScrollHorizontally(): Boolean = swipeEnabled && super.canScrollHorizontally()

        override fun canScrollVertically(): Boolean = swipeEnabled && super.canScrollVertically()
    }
}
