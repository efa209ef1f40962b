/*
 * Shows a paged list inside a recycler row. Bind installs a fresh adapter and layout manager,
 * submits the bound item's first elements at once, then subscribes to a SearchPager flow whose
 * emissions replace that content. Each emitted PagingData is flattened: the page with id -1
 * becomes the first-page elements, and other pages expand through the layout factory into
 * PagedData entries that createElement turns into DiffItems. Subclasses supply the layout manager,
 * adapter, factory and element mapping. One disposable is shared by bind and onRecycled, so a
 * rebind or recycle ends the earlier pager subscription.
 */
package app.explore.ui

import adapter.BaseViewHolder
import adapter.DiffItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.flatMap
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.explore.sections.FeedTransformer
import app.explore.tails.PagedData
import explore.tabs2.ExploreFilterViewModel
import javax.inject.Provider
import co.briroto.x.R.id as ViewIds
import content.layouts.LayoutType
import explore.ActiveTab
import io.reactivex.rxjava3.core.Flowable
import searchpaging.LoadStateFooterAdapter
import searchpaging.SearchPager
import search.viewmodel.SearchViewModel
import subscription.adapter.DelegatingPagingAdapter
import io.reactivex.rxjava3.disposables.Disposable
import util.DisposableUtil

abstract class ZenvoRixPagedViewHolder<T : PagedData<M>, M>(
    private val fragment: Fragment,
    private val tabId: Lazy<Int>,
    private val searchViewModel: Provider<SearchViewModel>,
    private val elementViewModel: Provider<ExploreFilterViewModel>,
    private val contentListTransformer: FeedTransformer,
    view: View
) : BaseViewHolder<T>(view) {

    /**
     * Holds the current pager subscription; null before the first bind and after recycling.
     */
    private var disposable: Disposable? = null

    protected val recyclerView: RecyclerView = view.findViewById(ViewIds.zenvoRixRootList)

    protected open val itemDecorations: List<RecyclerView.ItemDecoration> = emptyList()

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    abstract fun canHandle(item: DiffItem): Boolean

    abstract fun createAdapter(data: T): DelegatingPagingAdapter

    abstract fun getElementFactory(): LayoutType

    abstract fun createElement(position: Int, item: M): DiffItem

    /**
     * Relies on bind having set a ConcatAdapter whose first child is the paging adapter; read
     * before bind, the !! throws.
     */
    protected val pagedAdapter: DelegatingPagingAdapter
        get() = (recyclerView.adapter!! as ConcatAdapter)
            .adapters.first() as DelegatingPagingAdapter

    private fun createPager(data: T): Flowable<PagingData<ActiveTab>> {
        return SearchPager(
            tabId.value,
            data,
            searchViewModel,
            elementViewModel,
            contentListTransformer
        )
            .pagingData()
    }

    private fun subscribePager(lifecycle: Lifecycle, data: T, initialItems: List<DiffItem>) {
        // Ends any previous subscription so that after a rebind only one pager feeds the adapter.
        disposable?.let { DisposableUtil.dispose(it) }
        disposable = createPager(data)
            .subscribe { onPagingResult(lifecycle, initialItems, it) }

    }

    private fun onPagingResult(
        lifecycle: Lifecycle,
        initialItems: List<DiffItem>,
        result: PagingData<ActiveTab>,
    ) {
        result.flatMap {
            // A page with id -1 is replaced by the initial items
            if (it.id == -1) {
                return@flatMap initialItems
            }
            // Every compilation is built by the factory from its value and layout; a result that
            // is not PagedData fails the mapping with IllegalStateException.
            it.compilationList
                .flatMap {
                    val factory = getElementFactory()
                    val item = factory.createItem(it.value, it.layout)
                    val provider = item as? PagedData<M>
                        ?: throw IllegalStateException("Paging data item must implements PagedDataProvider")
                    // Indexes restart at 0 for each compilation, since they count only within that
                    // provider's data.
                    provider.data
                        .mapIndexed { index, pagedData ->
                            createElement(index, pagedData)
                        }
                }
        }.apply {
            // Inside apply, this is the mapped PagingData<DiffItem>, which replaces the adapter's
            // content.
            submitPagingData(lifecycle, this)
        }
    }

    private fun submitPagingData(lifecycle: Lifecycle, pagingData: PagingData<DiffItem>) {
        pagedAdapter.submitPagingData(lifecycle, pagingData)
    }

    override fun bind(item: T) {
        // A new adapter is made on every bind, so nothing from a previous item carries over.
        val adapter = createAdapter(item)
        recyclerView.layoutManager = createLayoutManager()
        recyclerView.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter { retryAdapter(adapter) })

        // Removing before adding keeps a rebind of the same holder from stacking duplicate
        // decorations.
        for (value in itemDecorations) {
            recyclerView.removeItemDecoration(value)
            recyclerView.addItemDecoration(value)
        }

        // With 5 data entries and totalCount 3, the first 3 are kept; with totalCount 0 or below,
        // all 5 are copied, which also keeps a negative count away from take.
        val items = item.data.take(item.totalCount) { hasItems(item) }
            .mapIndexed { index, element ->
                createElement(index, element)
            }

        // viewLifecycleOwner throws if the fragment currently has no view.
        val lifecycle = fragment.viewLifecycleOwner.lifecycle
        // The first elements show at once from a static PagingData, before the pager emits
        // anything.
        submitPagingData(lifecycle, PagingData.from(items))
        // The same list is passed on so the id -1 page maps back to these elements.
        subscribePager(lifecycle, item, items)
    }

    /**
     * Disposing here stops pager emissions reaching the adapter after the holder is recycled.
     */
    override fun onRecycled() {
        super.onRecycled()
        disposable?.let { DisposableUtil.dispose(it) }
        disposable = null
    }

    companion object {

        /**
         * Called from the load-state footer's retry action.
         */
        private fun retryAdapter(adapter: DelegatingPagingAdapter) {
            adapter.retry()
        }

        // Keeps the first n items when the predicate holds, otherwise copies all of them
        private fun <T> Collection<T>.take(n: Int, predicate: () -> Boolean): List<T> {
            return if (predicate()) take(n) else ArrayList(this)
        }

        private fun hasItems(data: PagedData<*>): Boolean {
            return data.totalCount > 0
        }
    }
}
