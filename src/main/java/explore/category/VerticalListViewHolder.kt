/*
 * Shows a CategoryData as a nested list of category cards inside an outer list row. On bind it
 * hides the header, sets the inner list's top padding to 16 dp and fills a newly built inner
 * adapter with the data's categories. A tap on a card is reported to analytics and then opens the
 * grid for that category's id.
 */
package explore.category

import adapter.BaseViewHolder
import adapter.delegating.createAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics4.AnalyticsEventSender
import app.androidutil.DimensUtils
import app.navigation4.TagNavigator
import categoryui.CategoryViewHolder
import co.briroto.x.R
import mobi.garlavel.rest.content.Category

class VerticalListViewHolder(
    view: View,
    private val exploreCoordinator: TagNavigator,
    private val tracker: AnalyticsEventSender,
) : BaseViewHolder<VerticalListItem>(view) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.zenvoRixElementList)
    private val headerView: View = itemView.findViewById(R.id.zenvoRixElementHeader)
    private val spacing: Int = DimensUtils.dpToPx(16)

    override fun bind(item: VerticalListItem) {
        val data = item.data
        headerView.visibility = View.GONE
        // Only the top padding changes; the other three sides keep their current values.
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            spacing,
            recyclerView.paddingRight,
            recyclerView.paddingBottom,
        )

        // A new adapter is built on every bind, so a recycled holder never keeps cards from its
        // previous item.
        val adapter = createAdapter(R.layout.explore_two_category_item) { view ->
            createCategoryItemHolder(view)
        }
        adapter.submitList(data.items.map(::CategoryItem))
        recyclerView.adapter = adapter
    }

    override fun onRecycled() {}

    private fun createCategoryItemHolder(view: View): CategoryViewHolder {
        return CategoryViewHolder(view, ::onCategoryClicked)
    }

    private fun onCategoryClicked(category: Category) {
        tracker.trackCompilationElementOpened(category.getId())
        exploreCoordinator.toZenvoRixGrid(category.getId())
    }
}
