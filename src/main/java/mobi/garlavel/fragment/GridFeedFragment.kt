package mobi.garlavel.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.navigation4.ProfileNavigator
import app.prefetch.FeedPositionHolder
import app.recycler.BaseFeedAdapter
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import co.briroto.x.R
import javax.inject.Inject
import jallalix.IndexListener
import mobi.garlavel.gallery.AbstractContentFragment
import mobi.garlavel.rest.content.FeedPagingList
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse
import toolbar.ToolbarController
import ui.feed.holders.ContentItemViewHolder

/**
 * A thumbnail grid of one paged feed of posts (a user's featured posts, say). Subclasses send the
 * page request ([loadFeatured]) and say what a tap opens; this screen keeps the feed, shows it,
 * asks for the next page at the end of the grid and offers a retry when nothing came.
 */
abstract class GridFeedFragment<D, F : FeedPagingList<D>> : AbstractContentFragment<D, F, F>(), IndexListener {

    /** Where a tapped post's feed and index are left for the gallery it opens. */
    @Inject
    @JvmField
    var positionHolder: FeedPositionHolder? = null

    @Inject
    lateinit var navigator: ProfileNavigator

    @Inject
    lateinit var toolbarController: ToolbarController

    private var feedData: F? = null
    private var feedAdapter: BaseFeedAdapter<D, F>? = null
    private var emptyView: TextView? = null
    private var progressView: ProgressBar? = null
    private var isLoading = false

    /** Asks for one page of the feed; false when no request could be sent. */
    protected abstract fun <K : AbstractContentFragment<D, F, F>> loadFeatured(
        prev: String?,
        next: String?,
        tag: String,
        callback: GarlaVelRestCallback<F, K>,
    ): Boolean

    /** The empty grid's retry was tapped. */
    protected abstract fun onEmptyRetry()

    /** The tag the page requests are sent under. */
    protected abstract fun getRequestName(): String

    abstract fun onItemClicked(position: Int)

    protected open fun getLoadLimit(): Int = LOAD_LIMIT

    fun getFeedAdapter(): BaseFeedAdapter<D, F> = requireNotNull(feedAdapter) { "The grid view is not created" }

    fun getFeedData(): F? = feedData

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_grid_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressView = view.findViewById(R.id.progress)
        emptyView = view.findViewById<TextView>(R.id.emptyText).apply { setOnClickListener { onEmptyRetry() } }
        val adapter = object : BaseFeedAdapter<D, F>(this@GridFeedFragment, R.layout.content_staggeredgrid_item, this@GridFeedFragment) {
            override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> =
                ContentItemViewHolder(fragment, view, this)
        }
        feedAdapter = adapter
        feedData?.let { adapter.setFeed(it) }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(
                resources.getInteger(R.integer.grid_columns_profile), StaggeredGridLayoutManager.VERTICAL
            )
            this.adapter = adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) loadNextPage()
                }
            })
        }
    }

    override fun onDestroyView() {
        feedAdapter = null
        emptyView = null
        progressView = null
        super.onDestroyView()
    }

    override fun onIndexSelected(index: Int) {
        onItemClicked(index)
    }

    fun showLoading() {
        emptyView?.visibility = View.GONE
        progressView?.visibility = View.VISIBLE
    }

    /** Asks for the first page; the posts shown stay until it arrives. */
    fun loadFirstPage() {
        requestPage(null)
    }

    /** Shows the loading circle and asks for the first page again. */
    fun refresh() {
        showLoading()
        loadFirstPage()
    }

    override fun reloadContent() {
        feedData = null
        feedAdapter?.items?.clear()
        feedAdapter?.notifyDataSetChanged()
        refresh()
    }

    override fun isContentEmpty(): Boolean = feedData?.isEmpty ?: true

    private fun loadNextPage() {
        val feed = feedData ?: return
        if (feed.hasNext()) requestPage(feed.next)
    }

    private fun requestPage(next: String?) {
        if (isLoading) return
        isLoading = loadFeatured<GridFeedFragment<D, F>>(null, next, getRequestName(), PageCallback(next != null))
        if (!isLoading) onPageFinished()
    }

    private fun onPageLoaded(page: F?, isNextPage: Boolean) {
        if (page == null) return
        val feed = feedData
        if (isNextPage && feed != null) {
            feed.updateNext(page)
            feedAdapter?.appendFeed(page)
        } else {
            feedData = page
            feedAdapter?.setFeed(page)
        }
    }

    private fun onPageFinished() {
        isLoading = false
        progressView?.visibility = View.GONE
        emptyView?.visibility = if (isContentEmpty()) View.VISIBLE else View.GONE
    }

    private class PageCallback<D, F : FeedPagingList<D>>(private val isNextPage: Boolean) :
        GarlaVelRestCallback<F, GridFeedFragment<D, F>>() {

        override fun onSuccessResponse(target: GridFeedFragment<D, F>, statusCode: Int, response: RestResponse<F>) {
            super.onSuccessResponse(target, statusCode, response)
            target.onPageLoaded(response.data, isNextPage)
        }

        override fun onFinish(target: GridFeedFragment<D, F>) {
            super.onFinish(target)
            target.onPageFinished()
        }
    }

    private companion object {
        const val LOAD_LIMIT = 20
    }
}
