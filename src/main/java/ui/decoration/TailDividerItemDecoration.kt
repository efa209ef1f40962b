/*
 * Adds divider-width gaps between grid cells. Every item gets a bottom offset. Items also get a
 * left offset, except at the positions listed in tailColumns, a pattern that repeats every 18
 * adapter positions. The width comes from a dimension resource, read lazily on first use.
 */
package ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import app.util2.lazyNone

class TailDividerItemDecoration constructor(context: Context) : RecyclerView.ItemDecoration() {

    private val dividerWidth: Int by lazyNone {
        readDividerWidth(
            context
        )
    }

    // 1-based positions within each block of 18 items that get no left offset
    private val tailColumns = arrayOf(
        1, 4, 6, 7, 10, 13, 16
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Items being removed, or not yet known to the adapter, report NO_POSITION; they keep the
        // offsets as passed in.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // Position 0 gives (0+1)%18 = 1, which is listed, so its left offset is 0. Position 1
        // gives 2, which is not listed, so it gets dividerWidth. Position 17 gives 0, which is
        // never listed, so it always gets a left offset.
        outRect.left = if ((position + 1) % 18 in tailColumns) {
            0
        } else {
            dividerWidth
        }
        outRect.bottom = dividerWidth
    }

    private companion object {

        private fun readDividerWidth(
            context: Context
        ): Int {
            return context.resources.getDimensionPixelSize(R.dimen.content_tail_divider_width)
        }
    }
}
