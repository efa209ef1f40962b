package app.explore.recentsearch

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps the recent-search rows apart, a small gap under every row but the last. */
class RecentItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (position in 0 until last) (GAP_DP * view.resources.displayMetrics.density).toInt() else 0)
    }

    private companion object {
        const val GAP_DP = 4
    }
}
