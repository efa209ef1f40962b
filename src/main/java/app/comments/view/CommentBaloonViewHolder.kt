/*
 * A text comment row that adds a baloon, a top icon and a replies area to the shared text-row
 * base. After the base bind, it wires the replies container to editListener.onEdit and the baloon
 * button to blockListener.onBlock. On recycling it detaches those two handlers before the base
 * unbind runs.
 */
package app.comments.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import app.comments.listeners.CommentListenerHolder
import comments.item.CommentItemData
import app.util2.lazyNone
import mobi.garlavel.rest.content.Comment
import app.recycler.DataItem
import comments.binding.CommentBinder

class CommentBaloonViewHolder(view: View,
                              commentActionsHolder: CommentListenerHolder<Comment>,
                              commentProvider: BaseCommentViewHolder.CommentProvider,
                              commentBinder: CommentBinder) :
        BaseTextCommentViewHolder(view, commentActionsHolder, commentProvider, commentBinder) {

    /**
     * These views are declared non-null, so their ids are expected in every row layout this holder
     * is used with.
     */
    val baloon: TextView by lazyNone { findBaloon(view) }
    val baloonButton: View by lazyNone { findBaloonButton(view) }
    val topIcon: View by lazyNone { findTopIcon(view) }
    val repliesContainer: View by lazyNone { findRepliesContainer(view) }
    val repliesText: TextView by lazyNone { findRepliesText(view) }
    val repliesButton: ImageView by lazyNone { findRepliesButton(view) }

    private fun findBaloonButton(view: View) = view.findViewById<View>(R.id.comment_baloon_button)
    private fun findBaloon(view: View) = view.findViewById<TextView>(R.id.comment_baloon)
    private fun findTopIcon(view: View) = view.findViewById<View>(R.id.topCommentIcon)

    private fun findRepliesContainer(view: View) = view.findViewById<View>(R.id.repliesContainer)
    private fun findRepliesText(view: View) = view.findViewById<TextView>(R.id.repliesTextView)
    private fun findRepliesButton(view: View) = view.findViewById<ImageView>(R.id.commentReplies)

    /**
     * Leaves repliesContainer and baloonButton with no click handler from recycling until the next
     * bind sets them again.
     */
    private fun clearClickListeners() {
        repliesContainer.setOnClickListener(null)
        baloonButton.setOnClickListener(null)
    }

    private fun setClickListeners() {
        repliesContainer.setOnClickListener(::onRepliesClick)
        baloonButton.setOnClickListener(::onBaloonButtonClick)
    }

    private fun onRepliesClick(view: View?) = commentActionsHolder.editListener?.onEdit(comment)
    private fun onBaloonButtonClick(view: View) = commentActionsHolder.blockListener?.onBlock(comment)

    /**
     * The base bind runs first, so comment, params and the shared listeners are in place before
     * these two handlers are added.
     */
    override fun bind(item: DataItem<CommentItemData>, position: Int) {
        super.bind(item, position)
        setClickListeners()
    }

    override fun onRecycled() {
        clearClickListeners()
        super.onRecycled()
    }
}
