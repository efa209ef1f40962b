package decoration

import adapter.BannerAdapter
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapteritems.EmptyAdapterItem
import kotlin.reflect.KClass

/**
 * Space under the section openers of a [BannerAdapter] list (rows whose item is one of
 * [typesWithBottomHeaderMargin]) and around its divider rows, so sections read as blocks.
 */
class HeaderDividerDecoration(
    private val headerBottomMargin: Int,
    private val dividerBottomMargin: Int,
    private val spaceBeforeDivider: Int,
    private val spaceAfterDivider: Int,
    private val typesWithBottomHeaderMargin: Set<KClass<*>>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val items = (parent.adapter as? BannerAdapter)?.items ?: return
        val position = parent.getChildAdapterPosition(view)
        val item = items.getOrNull(position) ?: return
        when {
            item is EmptyAdapterItem.Divider -> {
                outRect.top = spaceBeforeDivider
                outRect.bottom = dividerBottomMargin
            }
            typesWithBottomHeaderMargin.any { it.isInstance(item) } -> outRect.bottom = headerBottomMargin
            items.getOrNull(position - 1) is EmptyAdapterItem.Divider -> outRect.top = spaceAfterDivider
        }
    }
}
