/*
 * Binds a CategoryItem to a list row by showing the category name and its item count formatted by
 * DateFormatter.formatCount, and by making the whole row call the constructor's callback with that
 * Category. The two text views are found by id through lazyNone holders and read through value.
 * onRecycled removes the row listener, so a recycled row stops reporting its old category until
 * the next bind.
 */
package categoryui

import android.view.View
import android.widget.TextView
import co.briroto.x.R
import app.gif.DateFormatter
import app.util2.lazyNone
import adapter.BaseViewHolder
import explore.category.CategoryItem
import mobi.garlavel.rest.content.Category

class CategoryViewHolder(
    view: View,
    private val onClickListener: (Category) -> Unit
) : BaseViewHolder<CategoryItem>(view) {

    private val nameView = lazyNone { findNameView(this) }
    private val countView = lazyNone { findCountView(this) }

    override fun onRecycled() = itemView.setOnClickListener(null)

    override fun bind(item: CategoryItem) {
        val category = item.category
        // The lambda captures this bind's category, so each bind replaces the previous listener
        // with one for the new item.
        itemView.setOnClickListener { invokeClickListener(this, category, it) }
        getNameView().text = category.name
        getCountView().text = DateFormatter.formatCount(category.itemsCount)
    }

    fun getNameView(): TextView = nameView.value
    fun getCountView(): TextView = countView.value

    companion object {
        private fun invokeClickListener(holder: CategoryViewHolder, category: Category, v: View) {
            holder.onClickListener(category)
        }

        private fun findNameView(holder: CategoryViewHolder): TextView =
            holder.itemView.findViewById(R.id.etvCategoryName)

        private fun findCountView(holder: CategoryViewHolder): TextView =
            holder.itemView.findViewById(R.id.tvCategoryCount)
    }
}
