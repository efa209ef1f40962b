/*
 * Spreads the items of a RecyclerView evenly down its measured height. Every item gets a side
 * margin. The first item gets a margin at the top and the last item a margin at the bottom. The
 * height left over, counting each item as itemHeight tall, is split evenly into the gaps under the
 * other items.
 */
package explore.items

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils.dpToPx

internal class ItemSpacingDecoration(
    private val horizontalMargin: Int = dpToPx(16),
    private val verticalMargin: Int = dpToPx(16),
    private val itemHeight: Int = dpToPx(20)
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view with no layout position gets no offsets.
        parent.getChildLayoutPosition(view).takeIf { it != -1 }?.let { position ->
            val itemCount = state.itemCount

            outRect.left = horizontalMargin
            outRect.right = horizontalMargin

            outRect.top =
                if (position == 0) {
                    verticalMargin
                } else {
                    0
                }

            // The height left after margins and items is shared evenly between the gaps
            outRect.bottom =
                if (position == itemCount - 1) {
                    // A single item takes this branch, so the division never runs with a zero
                    // divisor. For a 1000 px height with a 32 px margin, 40 px items and 5 items,
                    // each gap is (1000 − 64 − 200) / 4 = 184 px.
                    verticalMargin
                } else {
                    ((parent.measuredHeight - verticalMargin * 2 - itemHeight * itemCount).toFloat() / (itemCount - 1)).toInt()
                }
        }
    }
}
