/*
 * Reports the inclusive range of adapter positions currently visible in the attached RecyclerView.
 */
package app.gallery

import javax.inject.Inject
import androidx.recyclerview.widget.RecyclerView
import app.scroll.ui.RecyclerPositions

class RecyclerVisibleRange @Inject constructor() {

    private var recyclerView: RecyclerView? = null

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun detach() {
        recyclerView = null
    }

    fun getVisibleRange(): IntRange {
        return recyclerView?.let { view ->
            val firstPos = RecyclerPositions.findFirstVisiblePosition(view)
            val lastPos = RecyclerPositions.findLastVisiblePosition(view)
            // If either end is NO_POSITION, or no view is attached, the result is IntRange.EMPTY;
            // first 3 and last 5 give 3..5.
            if (firstPos != RecyclerView.NO_POSITION && lastPos != RecyclerView.NO_POSITION) {
                IntRange(firstPos, lastPos)
            } else IntRange.EMPTY
        } ?: IntRange.EMPTY
    }
}
