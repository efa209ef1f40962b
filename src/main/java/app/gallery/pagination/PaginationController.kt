/*
 * Connects a gallery screen's RecyclerView to a PagingController that asks for more items near
 * either end of the list, and shows or hides loading indicators at the top and bottom. attach must
 * come first: it finds the views and builds the paginator, and every later call does nothing while
 * they are null. The setters pass the has-more flags both to the paginator and to the indicators.
 * stop and detach hide the indicators. The injected settings supply the trigger threshold and
 * decide whether indicators and their spacing decorations are shown at all.
 */
package app.gallery.pagination

import javax.inject.Inject
import android.content.Context
import android.view.View
import androidx.appcompat.widget.GalleryRecyclerView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import app.shorts.decoration.ShortsSpacingDecoration
import app.util2.lazyNone
import paging.PagingController
import ui.loadmore.LoadMoreController
import ui.view.base.ViewHolderBase

internal class PaginationController @Inject constructor(
    context: Context,
    private val settings: PaginationSettings
) {

    /**
     * The same decoration object is always returned through getTopDecoration, so the instance that
     * was added is the one that gets removed later.
     */
    private val topLoadingDecoration = lazyNone { ShortsSpacingDecoration(context, true) }
    private val bottomLoadingDecoration = lazyNone { ShortsSpacingDecoration(context, false) }
    private var paginator: PagingController? = null
    private var viewHolder: GalleryViewHolder? = null

    /**
     * The hasItemDecoration check stops the same spacing from being added twice when the flag is
     * set again.
     */
    private fun addDecoration(decoration: RecyclerView.ItemDecoration) {
        viewHolder?.getRecyclerView()?.let {
            if (!it.hasItemDecoration(decoration)) {
                it.addItemDecoration(decoration)
            }
        }
    }

    /**
     * With settings disabled (DefaultPaginationSettings), the indicators and spacing never change.
     * When shown, the view is made INVISIBLE rather than VISIBLE, so it keeps its layout slot but
     * draws nothing.
     */
    private fun updateBottomLoading(needAdd: Boolean) {
        if (settings.isEnabled()) {
            if (!needAdd) {
                viewHolder?.getBottomLoadingView()?.visibility = View.GONE
                removeDecoration(getBottomDecoration())
            } else {
                addDecoration(getBottomDecoration())
                viewHolder?.getBottomLoadingView()?.visibility = View.INVISIBLE
            }
        }
    }

    private fun updateTopLoading(needAdd: Boolean) {
        if (settings.isEnabled()) {
            if (!needAdd) {
                viewHolder?.getTopLoadingView()?.visibility = View.GONE
                removeDecoration(getTopDecoration())
            } else {
                addDecoration(getTopDecoration())
                viewHolder?.getTopLoadingView()?.visibility = View.INVISIBLE
            }
        }
    }

    private fun getBottomDecoration(): RecyclerView.ItemDecoration = bottomLoadingDecoration.value

    private fun getTopDecoration(): RecyclerView.ItemDecoration = topLoadingDecoration.value

    private fun removeDecoration(decoration: RecyclerView.ItemDecoration) {
        viewHolder?.getRecyclerView()?.let {
            if (it.hasItemDecoration(decoration)) {
                it.removeItemDecoration(decoration)
            }
        }
    }

    /**
     * The lambdas supply the list state to the paginator and receive its load requests; this
     * controller only forwards them.
     */
    fun attach(view: View, onLoadMore: () -> Unit, onLoadMoreFromStart: () -> Unit, isLoading: () -> Boolean) {
        viewHolder = GalleryViewHolder(view)
        paginator = PagingController(object : LoadMoreController.PositionProvider {
            override fun getItemCount(): Int {
                // Before an adapter is set, the count falls back to the interface's own default
                // implementation.
                return viewHolder?.getRecyclerView()?.adapter?.itemCount
                    ?: super.getItemCount()
            }

            override fun getStartPosition(): Int = 0
        }, LoadingStateChecker(isLoading), LoadMoreCallbacks(onLoadMore, onLoadMoreFromStart)).apply {
            setThreshold(settings.threshold)
            // viewHolder was assigned just above, so the non-null assertion holds. If the layout
            // has no recycler_view, the paginator is created but never attached.
            viewHolder!!.getRecyclerView()?.let(::attachTo)
        }
    }

    /**
     * The indicators are cleared before viewHolder is nulled, because updateTopLoading and
     * updateBottomLoading reach the views through it.
     */
    fun detach() {
        updateTopLoading(false)
        updateBottomLoading(false)
        paginator?.detach()
        paginator = null
        viewHolder?.unbind()
        viewHolder = null
    }

    fun onPause() {
        paginator?.pause()
    }

    /**
     * Unlike onPause, this also clears both indicators before stopping the paginator.
     */
    fun stop() {
        updateTopLoading(false)
        updateBottomLoading(false)
        paginator?.stop()
    }

    /**
     * The same flag drives both the indicator and the paginator, so loading only triggers at the
     * bottom while it is true. Before attach, both calls do nothing.
     */
    fun setBottomLoading(loadMore: Boolean) {
        updateBottomLoading(loadMore)
        paginator?.setHasMore(loadMore)
    }

    fun setTopLoading(loadMore: Boolean) {
        updateTopLoading(loadMore)
        paginator?.setTopLoadMore(loadMore)
    }

    /**
     * The three views are looked up once by id. Any of them may be null if the inflated layout
     * lacks that id.
     */
    private class GalleryViewHolder(view: View) : ViewHolderBase(view) {
        private var recyclerView: GalleryRecyclerView? = null
        private var topLoadingView: View? = null
        private var bottomLoadingView: View? = null

        init {
            recyclerView = view.findViewById(R.id.recycler_view)
            topLoadingView = view.findViewById(R.id.dpbTopLoadingView)
            bottomLoadingView = view.findViewById(R.id.dpbBottomLoadingView)
        }

        fun getRecyclerView() = recyclerView

        fun getTopLoadingView() = topLoadingView

        fun getBottomLoadingView() = bottomLoadingView

        /**
         * Dropping the references lets later updates through this holder become no-ops.
         */
        override fun unbind() {
            super.unbind()
            recyclerView = null
            topLoadingView = null
            bottomLoadingView = null
        }
    }

    /**
     * Both status queries answer from the one lambda, so the paginator treats loading at either
     * end as a single busy state.
     */
    private class LoadingStateChecker(
        private val checkLoading: () -> Boolean
    ) : LoadMoreController.StatusProvider {
        override fun isLoadingMore(): Boolean = checkLoading()

        override fun isLoading(): Boolean = checkLoading()
    }

    private class LoadMoreCallbacks(
        private val onLoadMore: () -> Unit,
        private val onLoadMoreFromStart: () -> Unit
    ) : LoadMoreController.LoadMoreCallback {
        override fun loadMore() {
            onLoadMore()
        }

        override fun loadMoreFromStart() {
            onLoadMoreFromStart()
        }
    }
}
