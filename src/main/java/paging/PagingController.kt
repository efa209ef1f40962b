package paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.loadmore.LoadMoreController

/**
 * Endless scrolling of one list: while the list scrolls, asks [callback] for the next page once
 * fewer than the threshold's number of items remain below the last visible one, unless a page is
 * loading, there is no more, or paging is off.
 */
class PagingController(
    private val positionProvider: LoadMoreController.PositionProvider,
    private val statusProvider: LoadMoreController.StatusProvider,
    private val callback: LoadMoreController.LoadMoreCallback,
) {
    private var recyclerView: RecyclerView? = null
    private var hasMore = false
    private var hasMoreAtTop = false
    private var enabled = true
    private var threshold = DEFAULT_THRESHOLD

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            loadMoreIfNeeded(layoutManager.findLastVisibleItemPosition())
            loadMoreAtTopIfNeeded(layoutManager.findFirstVisibleItemPosition())
        }
    }

    fun attachTo(list: RecyclerView) {
        detach()
        recyclerView = list
        list.addOnScrollListener(scrollListener)
    }

    fun detach() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /** Whether there are pages above the first item, asked for by [LoadMoreController.LoadMoreCallback.loadMoreFromStart]. */
    fun setTopLoadMore(hasMore: Boolean) {
        hasMoreAtTop = hasMore
    }

    /** Asks for no page either way until told again that there is more. */
    fun stop() {
        hasMore = false
        hasMoreAtTop = false
    }

    fun pause() = stop()

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setThreshold(threshold: Int) {
        this.threshold = threshold
    }

    /** Pages of [pageSize] items: the next one is asked for while less than a page remains below. */
    fun setPageSize(pageSize: Int) {
        threshold = pageSize
    }

    /** Asks for the next page when [lastVisiblePosition] is within the threshold of the end. */
    fun loadMoreIfNeeded(lastVisiblePosition: Int) {
        if (!enabled || !hasMore || statusProvider.isLoading() || lastVisiblePosition == RecyclerView.NO_POSITION) return
        val count = positionProvider.getHeaderCount() + positionProvider.getItemCount()
        if (count - 1 - lastVisiblePosition < threshold) callback.onLoadMore()
    }

    private fun loadMoreAtTopIfNeeded(firstVisiblePosition: Int) {
        if (!enabled || !hasMoreAtTop || statusProvider.isLoading() || firstVisiblePosition == RecyclerView.NO_POSITION) return
        if (firstVisiblePosition - positionProvider.getStartPosition() < threshold) callback.loadMoreFromStart()
    }

    private companion object {
        const val DEFAULT_THRESHOLD = 10
    }
}
