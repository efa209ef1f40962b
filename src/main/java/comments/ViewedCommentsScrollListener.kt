/*
 * Reports each comment that newly becomes visible in a RecyclerView through an Rx emitter.
 * Scrolling runs a visibility pass directly. A child attach defers the pass until the RecyclerView
 * has a non-zero measured size. Each pass maps visible view holders to comments through the
 * paginator and adapter. It emits only the comments missing from the previous pass, then stores
 * the current set for the next comparison.
 */
package comments

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.comments.feed.CommentsAdapter
import app.comments.view.BaseCommentViewHolder
import app.comments.view.DeletedCommentViewHolder
import app.logging.Logger
import mobi.garlavel.comments.nativeads.data.NativeAdCommentModel
import mobi.garlavel.rest.content.Comment
import ads.nativead.NativeAdViewHolder
import io.reactivex.rxjava3.core.ObservableEmitter
import adapter.loading.Paginator
import app.comments.ui.CommentsProgressAdapter

class ViewedCommentsScrollListener internal constructor(
    private val view: RecyclerView,
    private val paginator: Paginator,
    private val adapter: CommentsAdapter,
    private val emitter: ObservableEmitter<Comment>
) : RecyclerView.OnScrollListener(), RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Holds the comments seen on the last pass. It is replaced, not merged, so a comment scrolled
     * away and back is emitted again.
     */
    private var lastViewedComments: List<Comment> = ArrayList()

    internal class LayoutReadyListener(
        private val view: RecyclerView,
        private val listener: ViewedCommentsScrollListener
    ) : View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Visible positions are not meaningful before layout gives the view a size. This
            // listener removes itself after the first pass with a non-zero size.
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                view.removeOnLayoutChangeListener(this)
                listener.trackVisibleComments()
            }
        }
        }

    private val visibleRange: IntRange
        get() {
            val layoutManager = view.layoutManager
            if (layoutManager is LinearLayoutManager) {
                return IntRange(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                )
            }
            // Other layout managers give the single position -1, the same value
            // LinearLayoutManager reports when nothing is visible.
            return IntRange(-1, -1)
        }

    private fun trackVisibleComments() {
        val visibleHolders = visibleRange.map { view.findViewHolderForLayoutPosition(it) }.filterNotNull()
        val supportedViewHolders = ArrayList<RecyclerView.ViewHolder?>()
        for (viewHolder in visibleHolders) {
            // Deleted comments, progress rows and native ads are skipped silently. Any other
            // holder that is not a BaseCommentViewHolder is logged but still tracked.
            val isUnsupported: Boolean = viewHolder is DeletedCommentViewHolder
                    || viewHolder is CommentsProgressAdapter.ProgressViewHolder || viewHolder is NativeAdViewHolder
            if (!isUnsupported && viewHolder !is BaseCommentViewHolder) {
                Logger.warn(
                    "Unsupported holder=${viewHolder.javaClass.name}! You analytics (CommentViewed) may be lost here"
                )
            }
            if (!isUnsupported) {
                supportedViewHolders.add(viewHolder)
            }
        }
        val newViewedComments = ArrayList<Comment>()
        for (supportedViewHolder in supportedViewHolders) {
            // The paginator converts the holder's adapter position to an item position before the
            // adapter lookup. A null comment is skipped.
            val comment = adapter.getCommentAt(paginator.toItemPosition(supportedViewHolder!!.adapterPosition))
            if (comment != null) {
                newViewedComments.add(comment)
            }
        }
        // Only comments that were not visible on the previous pass are reported; native ads are skipped.
        val commentsToTrack: List<Comment> =
            (newViewedComments - lastViewedComments.toSet()).filter { it !is NativeAdCommentModel }
        for (comment in commentsToTrack) {
            this.emitter.onNext(comment)
        }
        // Stores the whole visible set, native ads included, so the next pass compares against
        // everything shown now.
        this.lastViewedComments = newViewedComments
    }

    override fun onChildViewDetachedFromWindow(view: View) {
    }

    override fun onChildViewAttachedToWindow(view: View) {
        // Each attach adds a new one-shot layout listener. Several may be pending at once, and all
        // of them remove themselves on the next layout with a non-zero size.
        this.view.addOnLayoutChangeListener(LayoutReadyListener(this.view, this))
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        trackVisibleComments()
    }
}
