/*
 * Shows a paged explore compilation as tail-layout rows. Each bind reorders the items through
 * FeedTransformer, remembers the bound item, hands it to the paged base holder and attaches the
 * playback scroll controller to the list. Tile clicks submit the current search text and open a
 * search tab built from the bound item's title and the filter view model's content type and sort.
 * onRecycled clears the remembered item, and bind calls it first so no earlier state survives a
 * rebind.
 */
package app.explore.tails

import adapter.DiffItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.explore.coordinator.ExploreNavigator
import app.explore.recentsearch.RecentSearchSubmitter
import app.explore.sections.FeedTransformer
import app.explore.ui.ZenvoRixPagedViewHolder
import app.gif.ContentTypeUtils
import app.playback.PlaybackScrollController
import kotlin.Lazy
import content.layouts.ContentListLayoutType
import content.layouts.LayoutType
import javax.inject.Provider
import explore.content.PagedContentItem
import explore.items.ExploreItem
import explore.items.ExploreVideoItem
import explore.tabs2.ExploreFilterViewModel
import explore.tiles.PreviewTileDelegate
import explore.tiles.TopElementDelegate
import gallery.player.ExoPlayerController
import mobi.garlavel.explore2.ui.element.content.layoutmanager.ContentTailsLayoutManager
import mobi.garlavel.rest.content.GarlaVel
import search.viewmodel.SearchViewModel
import subscription.adapter.DelegatingPagingAdapter
import ui.decoration.TailDividerItemDecoration

class ContentTailsDelegate(
    view: View,
    private val playerHolder: ExoPlayerController,
    private val diller: PlaybackScrollController,
    private val navigator: ExploreNavigator,
    private val textGrabber: RecentSearchSubmitter,
    private val searchViewModel: Provider<SearchViewModel>,
    fragment: Fragment,
    tabId: Lazy<Int>,
    private val elementViewModel: Provider<ExploreFilterViewModel>,
    private val transformer: FeedTransformer
) : ZenvoRixPagedViewHolder<PagedContentItem, GarlaVel>(
    fragment,
    tabId,
    searchViewModel,
    elementViewModel,
    transformer,
    view
) {

    private val decorations = listOf(TailDividerItemDecoration(itemView.context))

    /**
     * Set in bind and cleared in onRecycled; click handlers read it at tap time, so they expect
     * the holder to be bound.
     */
    private var currentItem: PagedContentItem? = null

    override val itemDecorations: List<RecyclerView.ItemDecoration> get() = decorations

    private val viewPool: LayoutType = ContentListLayoutType()

    override fun bind(item: PagedContentItem) {
        // Resets state from any earlier bind before the new item is stored.
        onRecycled()

        val transformedData =
            item.contentData.copy(items = transformer.interleaveItems(item.contentData.items))
        // The paging is not part of the copied constructor values, so carry it over explicitly
        transformedData.paging = item.contentData.paging
        // totalCount comes from the original item, so reordering leaves the reported total
        // unchanged.
        val transformed = PagedContentItem(transformedData, item.totalCount)

        currentItem = transformed
        super.bind(transformed)
        // Attached after super.bind, once the base holder has the new content.
        diller.attach(recyclerView)
    }

    override fun createAdapter(data: PagedContentItem): DelegatingPagingAdapter =
        DelegatingPagingAdapter.Builder()
            .addDelegate(
                PreviewTileDelegate { cid, _ ->
                    textGrabber.submitCurrentText()
                    // tabId comes from the data passed to createAdapter, while the title comes
                    // from currentItem at click time, and both are asserted non-null.
                    navigator.openSearchTab(
                        data.contentData.tabId!!,
                        searchViewModel.get().searchText,
                        currentItem!!.contentData.title,
                        cid,
                        elementViewModel.get().contentType,
                        elementViewModel.get().sort
                    )
                }
            )
            .addDelegate(
                TopElementDelegate(playerHolder, diller) { cid, _ ->
                    textGrabber.submitCurrentText()
                    // Same navigation as the preview tile; this delegate also gets the player and
                    // the scroll controller.
                    navigator.openSearchTab(
                        data.contentData.tabId!!,
                        searchViewModel.get().searchText,
                        currentItem!!.contentData.title,
                        cid,
                        elementViewModel.get().contentType,
                        elementViewModel.get().sort
                    )
                }
            )
            .build()

    override fun canHandle(item: DiffItem): Boolean = item is PagedContentItem

    override fun createLayoutManager(): RecyclerView.LayoutManager =
        ContentTailsLayoutManager()
            .apply { setStableItemOrder(true) }

    /**
     * Only tail positions whose item needs a preview become video items; every other item becomes
     * a plain ExploreItem.
     */
    override fun createElement(position: Int, item: GarlaVel): DiffItem =
        if (ContentTailsLayoutManager.isTailPosition(position) && ContentTypeUtils.needsPreview(item)) {
            ExploreVideoItem(item)
        } else {
            ExploreItem(item)
        }

    override fun getElementFactory(): LayoutType = viewPool

    override fun onRecycled() {
        currentItem = null
        super.onRecycled()
    }
}
