/*
 * Binds one tag section in two parts. The first is a header that shows the title and, when a tab
 * id is present, deep-links to that tab on click. The second is a nested list of at most
 * totalCount tags. Clicking a tag submits the current search text, then opens the tag grid with
 * that tag, the current search query and mode 1.
 */
package app.explore.tags

import adapter.BaseViewHolder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.ExploreHeaderHolder
import app.navigation4.TagNavigator
import app.tags.TagViewHolder
import javax.inject.Provider
import co.briroto.x.R
import deeplink.DeeplinkParser
import adapter.delegating.createAdapter
import mobi.garlavel.gallery.tag.TagParams
import deeplink.DeeplinkNavigator
import search.viewmodel.SearchViewModel

public class TagHolder(
    view: View,
    private val deeplinkNavigator: DeeplinkNavigator,
    private val exploreCoordinator: TagNavigator,
    private val textGrabber: RecentSearchSubmitter,
    searchViewModel: Provider<SearchViewModel>
) :
    BaseViewHolder<TagDataItem>(view) {
    private val recyclerView: RecyclerView
    private val titleView: ExploreHeaderHolder
    private val searchViewModel: Provider<SearchViewModel>

    init {
        recyclerView = view.findViewById(R.id.zenvoRixElementList)
        titleView = ExploreHeaderHolder(view)
        this.searchViewModel = searchViewModel
    }

    /**
     * Clears the header listener so a recycled view does not still navigate to the previous
     * section's tab.
     */
    override fun onRecycled() {
        titleView.setHeaderClickListener(null)
    }

    override fun bind(item: TagDataItem) {
        val data = item.getTagData()
        titleView.setSectionName(data.title)
        // With no tab id the listener is null, which also removes any listener left from an
        // earlier bind.
        val clickListener = if (data.tabId != null) View.OnClickListener { _ ->
            deeplinkNavigator.navigate(DeeplinkParser.buildTabUri(data.tabId!!))
        } else null
        titleView.setHeaderClickListener(clickListener)
        // A new nested adapter is created on every bind and replaces the previous one.
        val adapter = createAdapter(
            R.layout.search_list_item
        ) { createSearchTagHolder(it) }
        recyclerView.setAdapter(adapter)
        // Only as many tags as the layout has elements for
        val tags: MutableList<TagItem> = ArrayList()
        // For example, 10 tags with totalCount 6 shows the first 6. A count of zero yields an
        // empty list, and a negative count makes take throw.
        for (tag in data.items.take(item.totalCount)) {
            tags.add(TagItem(tag))
        }
        adapter.submitList(tags)
    }

    private fun createSearchTagHolder(view: View): TagViewHolder {
        return TagViewHolder(view) { tag ->
            textGrabber.submitCurrentText()
            // The provider is read at click time, so the query reflects the search text at that
            // moment, after submitCurrentText has run.
            val params = TagParams.builder().tag(tag.tag)
                .searchQuery(searchViewModel.get().searchText)
                .mode(1)
                .build()
            exploreCoordinator.openExploreTagGrid(params)
        }
    }
}
