package app.comments.feed

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.comments.listeners.CommentListenerHolder
import app.comments.view.BaseCommentViewHolder
import app.comments.view.MyCommentViewHolder
import app.feed3.FeedAdapterItem
import app.recycler.BaseFeedAdapter
import app.recycler.DataItem
import app.recycler.IndexedValue2
import app.recycler.ItemViewHolder
import commentparams.MyCommentParams
import comments.ui.CommentedContentBinder
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.MyCommented

/**
 * The rows of the profile's "my comments" tab: one row a comment of the user with the post it was
 * written under, drawn by [binder]; the taps on a row go to the listeners in [listeners]. The
 * comment rows read their comment back through [getCommentAt].
 */
class MyCommentsAdapter(
    fragment: Fragment,
    @LayoutRes layout: Int,
    private val binder: CommentedContentBinder,
    private val listeners: CommentListenerHolder<MyCommented.CommentedContent>,
) : BaseFeedAdapter<MyCommented.CommentedContent, MyCommented>(fragment, layout, null),
    BaseCommentViewHolder.CommentProvider {

    @Suppress("UNCHECKED_CAST")
    override fun createViewHolder(view: View, viewType: Int): ItemViewHolder<IndexedValue2> =
        MyCommentViewHolder(view, listeners, this, binder) as ItemViewHolder<IndexedValue2>

    /** A comment row binds its own params; the comment it reads through [getCommentAt]. */
    override fun onBindItemViewHolder(holder: ItemViewHolder<IndexedValue2>?, position: Int) {
        val commentHolder = (holder as RecyclerView.ViewHolder?) as? MyCommentViewHolder
        if (commentHolder != null) {
            commentHolder.bind(DataItem(MyCommentParams(), getItemViewType(position)), position)
        } else {
            super.onBindItemViewHolder(holder, position)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Comment> getCommentAt(position: Int): T? =
        (items.getOrNull(position) as? FeedAdapterItem<*>)?.value as T?

    /** The row of [comment], -1 when none shows it. */
    fun indexOfItem(comment: Comment): Int = items.indexOfFirst { it is FeedAdapterItem<*> && it.value == comment }

    /** Takes the row of [comment] out of the list (and the comment out of the feed). */
    fun removeData(comment: MyCommented.CommentedContent) {
        feed?.comments?.items?.remove(comment)
        val index = indexOfItem(comment)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /** The last row when it is no comment (the loading or retry tile), else null. */
    fun getFooterItem(): IndexedValue2? = items.lastOrNull()?.takeIf { it !is FeedAdapterItem<*> }
}
