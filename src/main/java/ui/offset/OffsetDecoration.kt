/*
 * Gives every RecyclerView item that has an adapter position the same left and top offset; right
 * and bottom stay as passed in, and views with no position get nothing.
 */
package ui.offset

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OffsetDecoration(private val left: Int = 0, private val top: Int = 0) :
        RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) return

        outRect.left = left
        outRect.top = top
    }
}
