/*
 * Adds vertical padding to a RecyclerView: top mode pads above the first item, bottom mode pads
 * below the last, and other items get none.
 */
package app.shorts.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.androidutil.DimensUtils
import app.util2.lazyNone
import co.briroto.x.R

class ShortsSpacingDecoration(
    private val context: Context,
    private val isTop: Boolean,
) : RecyclerView.ItemDecoration() {
    /**
     * Computed on the first offset request, then reused for every later item.
     */
    private val spacing by lazyNone { computeSpacing() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemCount = parent.adapter?.itemCount ?: 0
        if (itemCount == 0) {
            return
        }

        val position = parent.getChildAdapterPosition(view)

        // With one item, position 0 is also the last, so each mode still pads its own side.
        when {
            position == 0 && isTop -> {
                outRect.set(0, spacing, 0, 0)
            }

            position == itemCount - 1 && !isTop -> {
                outRect.set(0, 0, 0, spacing)
            }
        }
    }

    private companion object {
        private fun ShortsSpacingDecoration.computeSpacing(): Int {
            val progressBarHeight = context.resources.getDimensionPixelSize(R.dimen.progressbar_size)
            val spacing = DimensUtils.dpToPx(20)
            // For example, a 48 px bar plus two 60 px gaps gives 168 px.
            return progressBarHeight + spacing + spacing
        }
    }
}
