package app.textpost.ui

import adapter.BannerAdapter
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

/**
 * Spaces the text-post editor's list items on each side, except the item kinds that bring their
 * own spacing (the title and description fields and the empty-image placeholder).
 */
class ItemSpacingDecoration(
    private val topSpace: Int,
    private val left: Int,
    private val bottomSpace: Int,
    private val right: Int,
    private val skipOnViewType: Set<KClass<*>>
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val item = (parent.adapter as? BannerAdapter)?.items?.getOrNull(position)
        if (item != null && item::class in skipOnViewType) {
            outRect.setEmpty()
        } else {
            outRect.set(left, topSpace, right, bottomSpace)
        }
    }
}
