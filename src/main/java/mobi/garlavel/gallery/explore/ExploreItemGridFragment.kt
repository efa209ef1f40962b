package mobi.garlavel.gallery.explore

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.gif.TooltipHelper
import app.prefetch.FeedPositionHolder
import app.recycler.BaseFeedAdapter
import co.briroto.x.R
import feed.merge.ListMerger
import holder2.Holder
import java.lang.reflect.ParameterizedType
import jallalix.IndexListener
import mobi.garlavel.common.CommonFeedAdapterComponent
import mobi.garlavel.gallery.AbstractContentFragment
import feed.source.FeedProvider
import mobi.garlavel.rest.content.Feed
import mobi.garlavel.rest.content.FeedPagingList
import mobi.garlavel.rest.content.Paging
import mobi.garlavel.rest.content.PagingList
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse

/**
 * Base of the explore grids (a compilation's grid, a tag's grid): the screen is opened for the
 * [ExploreItemParams] [P] in its arguments, keeps the loaded feed [F] of items [D] and asks the
 * backend for it a page at a time, where a page request answers [R]. Subclasses build the list
 * (layout manager, adapter), send the request and keep the feed in their cache while away.
 * [F] may be read before the first page arrived: then [getCurrentFeed] is null.
 * It is the [CommonFeedAdapterComponent] (a toolbar screen) its components inject: loading a
 * batch asks for the first page, and the empty text is its placeholder.
 */
abstract class ExploreItemGridFragment<D, P : ExploreItemParams, F : FeedPagingList<D>?, R : FeedProvider<D>> :
    CommonFeedAdapterComponent(), IndexListener {

    /** Whether more pages exist before and after the loaded ones; a request clears its side. */
    class PagingState {
        var hasPrev = false
            private set
        var hasNext = false
            private set
        var itemCount = 0
            private set

        fun updatePrev(hasPrev: Boolean) {
            this.hasPrev = hasPrev
        }

        fun updateNext(hasNext: Boolean, itemCount: Int) {
            this.hasNext = hasNext
            this.itemCount = itemCount
        }
    }

    /** Hands the feed and the tapped position to the screen opened from a grid (one at a time). */
    class FeedStore {
        private var feed: Any? = null
        private var position = 0

        fun save(feed: Any?, position: Int) {
            this.feed = feed
            this.position = position
        }

        /** The saved feed and position, once; null when none was saved since. */
        fun take(): Pair<Any?, Int>? {
            val saved = feed ?: return null
            feed = null
            return saved to position
        }
    }

    private var feed: F? = null
    private var itemParams: P? = null
    private var contentAdapter: BaseFeedAdapter<D, F>? = null
    private var emptyView: TextView? = null
    private var loadingDirection: Int? = null
    private var pendingCallback: Any? = null
    private var feedActive = false
    private val screenId = nextScreenId++
    private val defaultMerger = ListMerger<D> { source, target ->
        if (target.isNullOrEmpty()) source else source.filterNot { it in target }
    }

    var recyclerView: RecyclerView? = null
        private set
    var contentView: View? = null
        private set
    var layoutManager: RecyclerView.LayoutManager? = null
        private set
    var pagingState: PagingState? = null
        private set

    /** The grid's tooltip helper; the explore grid components set it. */
    var snackHelper: TooltipHelper? = null

    /** Where a tapped tile's feed and position are left; the explore grid components set it. */
    var menuCacheRepository: FeedPositionHolder? = null

    /** The page merger the explore grid components hand in; the plain one until then. */
    @JvmField var feedMerger: ListMerger<D>? = null

    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager

    protected abstract fun createAdapter(): BaseFeedAdapter<D, F>

    /** The text shown while the feed holds no items. */
    protected abstract fun getEmptyMessage(): String

    /** The title of the item the screen shows (a compilation's title, a tag). */
    protected abstract fun getItemName(): String

    /** A tile was tapped. */
    protected abstract fun onPositionSelected(position: Int)

    /** Shows the feed kept in the cache for this screen, if any. */
    protected abstract fun restoreFeed()

    /** Keeps the current feed in the cache for this screen. */
    protected abstract fun persistFeed()

    /** Asks for one page; [prev] and [next] are the cursors, at most one set. False when none was sent. */
    protected abstract fun <K : AbstractContentFragment<D, F, R>> requestFeed(
        prev: String?,
        next: String?,
        tag: String,
        httpHandler: GarlaVelRestCallback<R, K>?,
    ): Boolean

    protected open fun createItemAnimator(): RecyclerView.ItemAnimator? = null

    protected open fun applyBackground() {
    }

    protected open fun getPageLimit(): Int = DEFAULT_PAGE_LIMIT

    /** The items of a page with those already shown taken out. */
    protected open fun mergeFeedUpdate(update: List<D>, oldFeed: List<D>?): Holder<List<D>> =
        Holder(getFeedMerger().merge(update, oldFeed))

    protected open fun getFeedMerger(): ListMerger<D> = feedMerger ?: defaultMerger

    /**
     * The page answer as the feed kept. A tag's answer is that feed already; a compilation's
     * carries a bare page list, which goes into a new feed of the type the subclass keeps (its
     * third type argument), with the page's paging.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun toFeed(response: R): F? {
        val page = response.getFeed()
        if (page is FeedPagingList<*>) return page as F
        val feedClass = (javaClass.genericSuperclass as? ParameterizedType)
            ?.actualTypeArguments?.getOrNull(2) as? Class<*> ?: return null
        val wrapped = feedClass.getDeclaredConstructor().newInstance() as FeedPagingList<D>
        wrapped.pagingList.items = ArrayList(page.list)
        if (page is PagingList<*>) wrapped.pagingList.paging = Paging(page.paging)
        return wrapped as F
    }

    fun getItemParams(): P {
        itemParams?.let { return it }
        val args = requireArguments()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val params = args.getParcelable<Parcelable>(ARG_PARAMS) as P
        itemParams = params
        return params
    }

    fun setItemParams(params: P) {
        itemParams = params
        arguments = (arguments ?: Bundle()).apply { putParcelable(ARG_PARAMS, params) }
    }

    fun getCurrentFeed(): F = feed as F

    fun getContentAdapter(): BaseFeedAdapter<D, F> =
        requireNotNull(contentAdapter) { "The grid view is not created" }

    fun getFeedStore(): FeedStore = FEED_STORE

    /** Tells this screen apart from other grids in the feed cache for as long as the process lives. */
    fun getScreenId(): Int = screenId

    fun getActionBar(): ActionBar? = (activity as? AppCompatActivity)?.supportActionBar

    fun isFeedActive(): Boolean = feedActive

    override fun onIndexSelected(index: Int) {
        onPositionSelected(index)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        root.addView(RecyclerView(context), FrameLayout.LayoutParams(MATCH, MATCH))
        root.addView(
            TextView(context).apply { gravity = Gravity.CENTER; visibility = View.GONE; setTextColor(context.getColor(R.color.text_icons_pure)) },
            FrameLayout.LayoutParams(MATCH, MATCH),
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentView = view
        pagingState = PagingState()
        val root = view as ViewGroup
        val list = root.getChildAt(0) as RecyclerView
        emptyView = (root.getChildAt(1) as TextView).also { it.text = getEmptyMessage() }
        recyclerView = list
        val manager = createLayoutManager()
        layoutManager = manager
        list.layoutManager = manager
        list.itemAnimator = createItemAnimator()
        val adapter = createAdapter()
        contentAdapter = adapter
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMoreIfNeeded()
                }
            }
        })
        applyBackground()
        getActionBar()?.title = getItemName()
        val current = feed
        if (current != null) {
            adapter.setFeed(current)
            updatePaging(current)
        } else {
            restoreFeed()
        }
        if (adapter.itemCount == 0) {
            loadPage(0)
        }
        updateEmptyView()
    }

    override fun onResume() {
        super.onResume()
        feedActive = true
    }

    override fun onPause() {
        feedActive = false
        super.onPause()
    }

    override fun onStop() {
        if (feed != null) {
            persistFeed()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        recyclerView?.adapter = null
        recyclerView = null
        contentView = null
        layoutManager = null
        pagingState = null
        contentAdapter = null
        emptyView = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultReceived(requestCode, resultCode, data)
    }

    protected open fun onActivityResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /** The feed came back from the cache and is shown. */
    protected open fun onContentRestored() {
        updateEmptyView()
    }

    /** A request in [direction] (-1 previous page, 0 first page, 1 next page) was sent. */
    protected open fun onLoadingStarted(direction: Int) {
    }

    /** Whether a next page exists and none is being asked for. */
    protected fun canLoadMore(): Boolean =
        loadingDirection == null && getCurrentFeed()?.hasNext() == true

    protected open fun loadMoreIfNeeded() {
        loadPage(1)
    }

    /** Asks for the page before (-1), after (1) the loaded ones, or the first page (0). */
    protected fun loadPage(direction: Int) {
        if (loadingDirection != null || !isAdded) {
            return
        }
        val current = feed
        val prev = if (direction < 0) current?.paging?.prev ?: return else null
        val next = if (direction > 0) current?.paging?.next ?: return else null
        // The grids' requestFeed bounds the callback's target by AbstractContentFragment; the request
        // hands this grid to the callback as its target, which PageCallback reads as this grid.
        @Suppress("UNCHECKED_CAST")
        val callback = PageCallback<D, P, F, R>(direction) as GarlaVelRestCallback<R, AbstractContentFragment<D, F, R>>
        val sent = requestFeed(prev, next, TASK_TAG + direction, callback)
        if (sent) {
            loadingDirection = direction
            pendingCallback = callback
            onLoadingStarted(direction)
        }
    }

    /** Drops the loaded feed and asks for the first page again. */
    protected open fun refreshFeed() {
        feed = null
        loadingDirection = null
        pendingCallback = null
        loadPage(0)
    }

    override fun loadItems() {
        loadPage(0)
    }

    override fun setPlaceholderVisibility(visibility: Int) {
        emptyView?.visibility = visibility
    }

    /** The first page (or a refreshed feed) arrived. */
    protected open fun onFeedReceived(nFeed: F?) {
        feed = nFeed
        val adapter = contentAdapter
        if (nFeed != null && adapter != null) {
            adapter.setFeed(nFeed)
            updatePaging(nFeed)
        }
        updateEmptyView()
    }

    /** A page before the loaded ones arrived: its new items go in front of the current rows. */
    protected open fun onPrevFeedReceived(nFeed: F?) {
        val current = feed
        if (nFeed == null || current == null) {
            onFeedReceived(nFeed ?: current)
            return
        }
        nFeed.pagingList.items = ArrayList(mergeFeedUpdate(nFeed.list, current.list).value.orEmpty())
        current.updatePrev(nFeed)
        onFeedReceived(current)
    }

    /** A page after the loaded ones arrived: its new items are added after the current rows. */
    protected open fun onNextFeedReceived(nFeed: F?) {
        val current = feed
        if (nFeed == null || current == null) {
            onFeedReceived(nFeed ?: current)
            return
        }
        nFeed.pagingList.items = ArrayList(mergeFeedUpdate(nFeed.list, current.list).value.orEmpty())
        current.updateNext(nFeed)
        contentAdapter?.let { adapter ->
            adapter.appendFeed(nFeed)
            updatePaging(current)
        }
        updateEmptyView()
    }

    private fun onPageLoaded(direction: Int, response: R?) {
        loadingDirection = null
        pendingCallback = null
        val page = response?.let { toFeed(it) }
        when {
            direction < 0 -> onPrevFeedReceived(page)
            direction > 0 -> onNextFeedReceived(page)
            else -> onFeedReceived(page)
        }
    }

    private fun onPageFailed() {
        if (loadingDirection == null) return
        loadingDirection = null
        pendingCallback = null
        updateEmptyView()
    }

    private fun updatePaging(current: Feed<D>) {
        pagingState?.updatePrev(current.hasPrev())
        pagingState?.updateNext(current.hasNext(), current.size())
    }

    private fun updateEmptyView() {
        val empty = (contentAdapter?.itemCount ?: 0) == 0 && feed != null
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** One page request's answer, handed to the grid that asked while it still shows. */
    private class PageCallback<D, P : ExploreItemParams, F : FeedPagingList<D>?, R : FeedProvider<D>>(
        private val direction: Int,
    ) : GarlaVelRestCallback<R, ExploreItemGridFragment<D, P, F, R>>() {

        override fun onSuccessResponse(target: ExploreItemGridFragment<D, P, F, R>, statusCode: Int, response: RestResponse<R>?) {
            super.onSuccessResponse(target, statusCode, response)
            if (target.pendingCallback !== this) return
            target.onPageLoaded(direction, response?.data)
        }

        override fun onFinish(target: ExploreItemGridFragment<D, P, F, R>) {
            // Runs after every answer, a failed one too: a request that gave no page ends here.
            if (target.pendingCallback !== this) return
            target.onPageFailed()
        }
    }

    companion object {
        private const val ARG_PARAMS = "ExploreItemParams"
        private const val TASK_TAG = "ExploreItemGridFragment.page"
        private const val DEFAULT_PAGE_LIMIT = 20
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        val FEED_STORE = FeedStore()
        private var nextScreenId = 1
    }
}
