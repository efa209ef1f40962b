package paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Endless scrolling of a list that pages both ways, as a chat's history: in its reversed layout
 * the newest rows sit at position 0 (the bottom) and older ones above. Once fewer than the
 * threshold's rows remain past the visible ones at either end, the next page that way is asked
 * for, unless a page is loading, everything is loaded, or that way has no more.
 */
class Pager(
    private val itemCounter: ItemCounter,
    private val loadingState: LoadingState,
    private val callbacks: LoadCallbacks,
) {
    interface ItemCounter {
        fun itemCount(): Int
        fun headerCount(): Int
    }

    interface LoadingState {
        fun hasLoadedAllItems(): Boolean
        fun isLoading(): Boolean
    }

    interface LoadCallbacks {
        fun onLoadMoreUp()
        fun onLoadMoreBottom()
    }

    private var recyclerView: RecyclerView? = null
    private var hasMoreUp = false
    private var hasMoreBottom = false
    private var threshold = DEFAULT_THRESHOLD

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            loadMoreIfNeeded(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
        }
    }

    fun attach(list: RecyclerView) {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = list
        list.addOnScrollListener(scrollListener)
    }

    fun setHasMoreUp(hasMore: Boolean) {
        hasMoreUp = hasMore
    }

    fun setHasMoreBottom(hasMore: Boolean) {
        hasMoreBottom = hasMore
    }

    fun setThreshold(threshold: Int) {
        this.threshold = threshold
    }

    private fun loadMoreIfNeeded(firstVisible: Int, lastVisible: Int) {
        if (lastVisible == RecyclerView.NO_POSITION || loadingState.isLoading() || loadingState.hasLoadedAllItems()) return
        val count = itemCounter.headerCount() + itemCounter.itemCount()
        if (hasMoreUp && count - 1 - lastVisible < threshold) {
            callbacks.onLoadMoreUp()
        } else if (hasMoreBottom && firstVisible < threshold) {
            callbacks.onLoadMoreBottom()
        }
    }

    private companion object {
        const val DEFAULT_THRESHOLD = 10
    }
}
