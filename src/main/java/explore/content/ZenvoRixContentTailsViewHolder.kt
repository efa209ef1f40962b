/*
 * Renders one content section as a header and a nested RecyclerView of tiles. bind sizes the list
 * from the element count, wires the header click, builds a fresh adapter whose two tile delegates
 * route clicks the same way, and then submits the interleaved, truncated items. When a section has
 * a tabId, clicks open a search tab; otherwise they are tracked and open the compilation.
 * onRecycled clears the header listener that bind set.
 */
package explore.content

import adapter.BaseViewHolder
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics4.AnalyticsEventSender
import app.explore.coordinator.ExploreNavigator
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.ExploreHeaderHolder
import app.explore.sections.FeedTransformer
import app.gif.ContentTypeUtils
import app.playback.PlaybackScrollController
import co.briroto.x.R
import deeplink.DeeplinkParser
import javax.inject.Provider
import explore.items.ExploreItem
import explore.items.ExploreVideoItem
import explore.tabs2.ExploreFilterViewModel
import explore.tiles.PreviewTileDelegate
import explore.tiles.TopElementDelegate
import gallery.player.ExoPlayerController
import mobi.garlavel.explore2.ui.element.content.layoutmanager.ContentTailsLayoutManager
import deeplink.DeeplinkNavigator
import adapter.DiffItem
import search.viewmodel.SearchViewModel
import subscription.adapter.CompositeAdapter
import ui.decoration.TailDividerItemDecoration

class ZenvoRixContentTailsViewHolder(
    view: View,
    private val playerHolder: ExoPlayerController,
    private val diller: PlaybackScrollController,
    private val navigator: ExploreNavigator,
    private val tracker: AnalyticsEventSender,
    private val deeplinkNavigator: DeeplinkNavigator,
    private val searchViewModelLazy: Provider<SearchViewModel>,
    private val viewModelLazy: Provider<ExploreFilterViewModel>,
    private val textGrabber: RecentSearchSubmitter,
    private val transformer: FeedTransformer
) : BaseViewHolder<ContentItem>(view) {

    private val tailsList = view.findViewById<RecyclerView>(R.id.zenvoRixContentTailsList)
    private val tailsBinder = ExploreHeaderHolder(view)
    /**
     * This is captured once from the inflated layout, so bind can restore it after a reused holder
     * was switched to 3:1. It is null if the params are not ConstraintLayout params.
     */
    private val defaultRatio = (tailsList.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio
    /**
     * Both view models are resolved from their providers on each access, so they are only fetched
     * when a tile is clicked.
     */
    private val viewModel: ExploreFilterViewModel get() = viewModelLazy.get()
    private val searchViewModel: SearchViewModel get() = searchViewModelLazy.get()

    init {
        // The inner list does not take part in nested scrolling with its parents.
        tailsList.isNestedScrollingEnabled = false
    }

    // Takes the first n elements when doTakeN holds, otherwise copies the whole collection.
    private fun <T> Collection<T>.takeOrCopy(n: Int, doTakeN: () -> Boolean): List<T> {
        return if (doTakeN()) take(n)
        else ArrayList(this)
    }

    override fun onRecycled() {
        // Drops the listener whose closure holds the previous ContentData, so a recycled view does
        // not act on stale data.
        tailsBinder.setHeaderClickListener(null)
    }

    override fun bind(item: ContentItem) {
        val ourData = item.contentData
        // A totalCount of 3 or less gets a wide 3:1 ratio; for example, 6 restores the layout's
        // original ratio.
        if (item.totalCount <= NUMBER_OF_TAILS) {
            with(tailsList.layoutParams as ConstraintLayout.LayoutParams) {
                dimensionRatio = "3:1"
                tailsList.layoutParams = this
            }
        } else {
            (tailsList.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                dimensionRatio = defaultRatio
                tailsList.layoutParams = this
            }
        }

        // A non-null tabId switches both header and tile clicks from opening the compilation to
        // navigating to a search tab.
        val isOpenSearchTabMode = ourData.tabId != null

        tailsBinder.setSectionName(ourData.title)
        tailsBinder.setHeaderClickListener(
            if (isOpenSearchTabMode) {
                View.OnClickListener {
                    // tabId is non-null here because this listener is only built when
                    // isOpenSearchTabMode is true.
                    val tabId = ourData.tabId!!
                    deeplinkNavigator.navigate(DeeplinkParser.buildTabUri(tabId))
                }
            } else View.OnClickListener {
                tracker.trackCompilationOpened(ourData.id)
                navigator.shareCompilation(ourData.id, ourData.title, ourData.shareUrl)
            }
        )
        // A new adapter and layout manager replace the previous ones on every bind; both delegates
        // receive identical click handling.
        val adapter = CompositeAdapter.Builder()
            .addDelegate(PreviewTileDelegate { cid, position ->
                if (isOpenSearchTabMode) {
                    // The current text is submitted before navigating, and searchText, contentType
                    // and sort are read at click time.
                    textGrabber.submitCurrentText()
                    val tabId = ourData.tabId!!
                    navigator.openSearchTab(
                        tabId,
                        searchViewModel.searchText,
                        ourData.title, cid, viewModel.contentType, viewModel.sort
                    )
                } else {
                    tracker.trackCompilationElementOpened(ourData.id)
                    navigator.openCompilation(ourData.id, cid, ourData.title)
                }
            })
            .addDelegate(TopElementDelegate(playerHolder, diller) { cid, position ->
                if (isOpenSearchTabMode) {
                    textGrabber.submitCurrentText()
                    val tabId = ourData.tabId!!
                    navigator.openSearchTab(
                        tabId,
                        searchViewModel.searchText,
                        ourData.title, cid, viewModel.contentType, viewModel.sort
                    )
                } else {
                    tracker.trackCompilationElementOpened(ourData.id)
                    navigator.openCompilation(ourData.id, cid, ourData.title)
                }
            })
            .build()

        tailsList.layoutManager = ContentTailsLayoutManager()
        tailsList.adapter = adapter
        // The holder is reused across binds, so the divider is added once instead of stacking up
        // on each bind.
        if (tailsList.itemDecorationCount == 0) {
            tailsList.addItemDecoration(TailDividerItemDecoration(itemView.context))
        }

        val interleaveItems = transformer.interleaveItems(ourData.items)
        // With totalCount 5 and 12 interleaved items, the first 5 are kept; with totalCount 0 or
        // less, a copy of all items is kept.
        val decoratedItems = interleaveItems.takeOrCopy(item.totalCount) { item.totalCount > 0 }
            .mapIndexed { index, originalItem ->
                val newItem: DiffItem =
                        if (index == 4 && ContentTypeUtils.needsPreview(originalItem)) ExploreVideoItem(originalItem)
                        else ExploreItem(originalItem)
                newItem
            }
        adapter.submitList(decoratedItems)
    }

    private companion object {
        /**
         * This is the threshold for the 3:1 list ratio in bind.
         */
        private const val NUMBER_OF_TAILS = 3
    }
}
