/*
 * Paged view holder for TagPage items. The base class drives paging, and this subclass supplies
 * the adapter, layout manager, layout type and per-tag row. Each Tag becomes a TagItem, which a
 * TagDelegate renders. A click submits the current search text and opens the tag grid in mode 1,
 * but unlike TagHolder it passes no search query.
 */
package app.explore.tags

import adapter.DiffItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.FeedTransformer
import app.explore.ui.ZenvoRixPagedViewHolder
import app.navigation4.TagNavigator
import app.tags.TagDelegate
import content.layouts.LayoutType
import content.layouts.TagListLayoutType
import explore.tabs2.ExploreFilterViewModel
import mobi.garlavel.gallery.tag.TagParams
import mobi.garlavel.rest.content.Tag
import search.viewmodel.SearchViewModel
import subscription.adapter.DelegatingPagingAdapter
import javax.inject.Provider
import lazyinit.Lazy

class TagListDelegate(
    view: View, private val textGrabber: RecentSearchSubmitter, private val exploreCoordinator: TagNavigator,
    fragment: Fragment, tabId: Lazy<Int>,
    searchViewModel: Provider<SearchViewModel>,
    elementViewModel: Provider<ExploreFilterViewModel>,
    transformer: FeedTransformer
) :
    ZenvoRixPagedViewHolder<TagPage, Tag>(
        fragment,
        tabId,
        searchViewModel,
        elementViewModel,
        transformer,
        view
    ) {
    /**
     * Created once and returned on every createLayoutManager call, so it must only be attached to
     * one RecyclerView at a time.
     */
    private val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(view.context)
    private val elementFactory: LayoutType = TagListLayoutType()

    /**
     * Accepts only TagPage, not a plain TagDataItem.
     */
    override fun canHandle(item: DiffItem): Boolean {
        return item is TagPage
    }

    /**
     * Runs the recycle cleanup before the base bind, so a holder bound again without being
     * recycled is reset first.
     */
    override fun bind(item: TagPage) {
        onRecycled()
        super.bind(item)
    }

    override fun createAdapter(data: TagPage): DelegatingPagingAdapter {
        return DelegatingPagingAdapter.Builder()
            .addDelegate(TagDelegate { tag ->
                textGrabber.submitCurrentText()
                val params = TagParams.builder().tag(tag.tag).mode(1).build()
                exploreCoordinator.openExploreTagGrid(params)
            })
            .build()
    }

    override fun getElementFactory(): LayoutType {
        return elementFactory
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    /**
     * The position is ignored, so every tag maps to a TagItem the same way.
     */
    override fun createElement(position: Int, item: Tag): DiffItem {
        return TagItem(item)
    }
}
