/*
 * A row holder for MyCommented.CommentedContent items with MyCommentParams, built on
 * BaseCommentViewHolder and drawn by a CommentedContentBinder. It adds views for replies, a
 * thumbnail, repubIcon, a delete indicator and a top icon. After the base bind, it attaches a
 * replies handler that calls editListener.onEdit and a thumb handler that calls
 * reportListener.onReport. Recycling removes both handlers before the base unbind.
 */
package app.comments.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import app.comments.listeners.CommentListenerHolder
import commentparams.MyCommentParams
import app.util2.lazyNone
import mobi.garlavel.rest.content.MyCommented
import comments.ui.CommentedContentBinder
import app.recycler.DataItem

class MyCommentViewHolder(view: View,
                          commentActionsHolder: CommentListenerHolder<MyCommented.CommentedContent>,
                          commentProvider: BaseCommentViewHolder.CommentProvider,
                          myCommentBinder: CommentedContentBinder) :
        BaseCommentViewHolder<MyCommented.CommentedContent, MyCommentParams>(view, commentActionsHolder, commentProvider, myCommentBinder) {

    /**
     * These views are declared non-null, so each of these ids is expected in the row layout.
     */
    val repliesButton: ImageView by lazyNone { findRepliesButton(view) }
    val repliesText: TextView by lazyNone { findRepliesText(view) }
    val repliesContainer: View by lazyNone { findRepliesContainer(view) }
    val thumb: ImageView by lazyNone { findThumb(view) }
    val repubIcon: View by lazyNone { findRepubIcon(view) }
    val deleteIndicator: TextView by lazyNone { findDeleteIndicator(view) }
    val topIcon: View by lazyNone { findTopIcon(view) }

    private fun findRepliesButton(view: View) = view.findViewById<ImageView>(R.id.commentReplies)
    private fun findRepliesText(view: View) = view.findViewById<TextView>(R.id.repliesTextView)
    private fun findRepliesContainer(view: View) = view.findViewById<View>(R.id.repliesContainer)
    private fun findThumb(view: View) = view.findViewById<ImageView>(R.id.thumb)
    private fun findRepubIcon(view: View) = view.findViewById<View>(R.id.repubIcon)
    private fun findDeleteIndicator(view: View) = view.findViewById<TextView>(R.id.myCommentsDeleteIndicator)
    private fun findTopIcon(view: View) = view.findViewById<View>(R.id.topCommentIcon)

    /**
     * Leaves repliesContainer and thumb with no click handler between recycling and the next bind.
     */
    private fun clearClickListeners() {
        repliesContainer.setOnClickListener(null)
        thumb.setOnClickListener(null)
    }

    private fun setClickListeners() {
        repliesContainer.setOnClickListener(::onRepliesClick)
        thumb.setOnClickListener(::onThumbClick)
    }

    private fun onRepliesClick(view: View?) = commentActionsHolder.editListener?.onEdit(comment)
    private fun onThumbClick(view: View?) = commentActionsHolder.reportListener?.onReport(comment)

    /**
     * The base bind sets comment and params and runs the binder first; the two extra handlers are
     * attached afterwards.
     */
    override fun bind(item: DataItem<MyCommentParams>, position: Int) {
        super.bind(item, position)
        setClickListeners()
    }

    /**
     * This holder's own handlers are cleared before the base passes the holder to the binder's
     * unbind.
     */
    override fun onRecycled() {
        clearClickListeners()
        super.onRecycled()
    }
}
