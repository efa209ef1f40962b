package decoration

import adapter.BannerAdapter
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * Padding around the rows of a [BannerAdapter] list whose item is one of [types], so each screen
 * spaces its row kinds apart without the rows' layouts knowing their neighbours. The list's last
 * row takes the second set of offsets ([lastLeft] .. [lastBottom]).
 */
class PaddingItemDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val lastLeft: Int,
    private val lastTop: Int,
    private val lastRight: Int,
    private val lastBottom: Int,
    private val types: Set<KClass<*>>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val items = (parent.adapter as? BannerAdapter)?.items ?: return
        val position = parent.getChildAdapterPosition(view)
        val item = items.getOrNull(position) ?: return
        if (types.none { it.isInstance(item) }) return
        if (position == items.lastIndex) {
            outRect.set(lastLeft, lastTop, lastRight, lastBottom)
        } else {
            outRect.set(left, top, right, bottom)
        }
    }
}
