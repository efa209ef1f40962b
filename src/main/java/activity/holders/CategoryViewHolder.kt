/*
 * Shows a category heading row, with its title from the CategoryActivityItem and top padding that
 * depends on the category.
 */
package activity.holders

import android.view.View
import android.widget.TextView
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import co.briroto.x.R
import mobi.garlavel.profile.myactivity.holders.Category
import app.androidutil.DimensUtils

class CategoryViewHolder(itemView: View) : ItemViewHolder<IndexedValue2>(itemView) {
    private val categoryText = lazyView<TextView>(R.id.categoryText)
    override fun bind(item: IndexedValue2, position: Int) {
        // The cast throws ClassCastException if the adapter hands this holder any item that is not
        // a CategoryActivityItem.
        val category: Category = (item as CategoryActivityItem).category
        categoryText.value.setText(category.title)
        var top = 0
        if (category.hasTopPadding) {
            top = DimensUtils.dpToPx(12)
        }
        // Padding is reset on every bind, so a recycled row that had 12dp of top padding loses it
        // when the new category has hasTopPadding false.
        itemView.setPadding(0, top, 0, 0)
    }

    companion object
}
