package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.BannerAdapter
import kotlin.reflect.KClass

/**
 * Spacing for the paywall and upgrade lists, chosen by the class of each row's item in a [BannerAdapter]: only rows
 * whose item is one of [types] (every row when [types] is empty) and none of [exclusions] get offsets. A run of such
 * rows gets [top] above its first row and [bottom] below its last, [bottomItemSpacing] between its rows; in a grid a
 * row that has a neighbour of the run to its right gets [rightItemSpacing] instead of [right].
 */
class SpacingItemDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0,
    private val rightItemSpacing: Int = right,
    private val bottomItemSpacing: Int = bottom,
    private val types: Set<KClass<*>> = emptySet(),
    private val exclusions: Set<KClass<*>> = emptySet(),
) : RecyclerView.ItemDecoration() {

    /** Only [spacing] between rows, none on their edges, for every row but the [exclusions]. */
    constructor(spacing: Int, exclusions: Set<KClass<*>>) :
        this(bottomItemSpacing = spacing, exclusions = exclusions)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val items = (parent.adapter as? BannerAdapter)?.items ?: return
        val position = parent.getChildAdapterPosition(view)
        if (!isDecorated(items.getOrNull(position))) return

        val hasPrevious = isDecorated(items.getOrNull(position - 1))
        val hasNext = isDecorated(items.getOrNull(position + 1))
        val grid = parent.layoutManager as? GridLayoutManager
        val lastInRow = grid == null ||
            grid.spanSizeLookup.getSpanIndex(position, grid.spanCount) +
            grid.spanSizeLookup.getSpanSize(position) >= grid.spanCount

        outRect.left = left
        outRect.top = if (hasPrevious) 0 else top
        outRect.right = if (!lastInRow && hasNext) rightItemSpacing else right
        outRect.bottom = if (hasNext) bottomItemSpacing else bottom
    }

    private fun isDecorated(item: Any?): Boolean =
        item != null &&
            (types.isEmpty() || types.any { it.isInstance(item) }) &&
            exclusions.none { it.isInstance(item) }
}
