/*
 * Draws a full-width divider along the bottom edge of each row in a vertical list, using one fixed
 * drawable. getItemOffsets reserves the space and onDraw paints into it, and both skip the row
 * whose layout position equals the adapter's final index.
 */
package app.explore.tabs2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import math.roundFloatToInt

/**
 * Divider should be set for all items but last one
 */
class ZenvoRixDividerDecoration(
    context: Context
) : DividerItemDecoration(
    context,
    DividerItemDecoration.VERTICAL
) {
    /**
     * Reused for every child in onDraw so no Rect is allocated per frame, and
     * getDecoratedBoundsWithMargins overwrites it each time.
     */
    private val tempBounds = Rect()

    init {
        // Construction throws if this drawable resource cannot be loaded.
        setDrawable(context.getDrawable(R.drawable.explore_two_tab_all_divider)!!)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        val lastPosition = parent.adapter!!.itemCount - 1
        // Unknown position
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty()
            return
        }
        // Last position
        if (position == lastPosition) {
            outRect.setEmpty()
            return
        }
        // Every other row gets the parent's offset, which for a VERTICAL decoration is a bottom
        // inset equal to the drawable's intrinsic height.
        super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val childCount: Int = parent.childCount
        val lastPosition: Int = parent.adapter!!.itemCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val childAdapterPosition: Int = parent.getChildLayoutPosition(child)
            // Last position
            if (childAdapterPosition == lastPosition) {
                continue
            }
            parent.getDecoratedBoundsWithMargins(child, tempBounds)
            // Adding the rounded translationY keeps the divider with a row while it animates, e.g.
            // a bottom of 300 with translationY 12.4 gives 312.
            val bottom = tempBounds.bottom + child.translationY.roundFloatToInt()
            // The divider fills the last intrinsicHeight pixels of the decorated bounds, the space
            // getItemOffsets reserved, e.g. height 2 and bottom 312 paints 310 to 312 across the
            // full parent width.
            val top = bottom - drawable!!.intrinsicHeight
            drawable!!.setBounds(0, top, parent.width, bottom)
            drawable!!.draw(canvas)
        }
        canvas.restore()
    }
}
