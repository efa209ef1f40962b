/*
 * Adds an optional shine effect to comment rows: on each bind, rows whose data asks for it get an
 * animator, loaded from a resource and aimed at the show-comment view, and that animator (or null)
 * is stored in currentAnimator before the base binding runs. A private listener makes the view
 * visible when the animation starts and sets it to GONE when it ends. The three child views are
 * looked up lazily and are null when the layout lacks those ids.
 */
package app.comments.view

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.ImageView
import co.briroto.x.R
import app.comments.listeners.CommentListenerHolder
import app.recycler.DataItem
import app.util2.lazyNone
import comments.common.CommentCommonBinder
import comments.item.CommentItemData
import mobi.garlavel.rest.content.Comment

abstract class BaseCommentViewHolder2<P : CommentItemData>
constructor(view: View, commentActionsHolder: CommentListenerHolder<Comment>, commentProvider: BaseCommentViewHolder.CommentProvider,
                     commentCommonBinder: CommentCommonBinder) :
    BaseCommentViewHolder<Comment, P>(view, commentActionsHolder, commentProvider, commentCommonBinder) {

    /**
     * Replaced on every bind, so it only ever refers to the animator of the comment bound last.
     */
    var currentAnimator: Animator? = null
        private set

    val showCommentView: View? by lazyNone { view.findViewById<View>(R.id.showComment) }
    val selectorView: ImageView? by lazyNone { view.findViewById<ImageView>(R.id.selector) }
    val separatorView: View? by lazyNone { view.findViewById<View>(R.id.commentSeparator) }

    override fun bind(item: DataItem<P>, position: Int) {
        // getData() must not be null here, or the !! throws before the base bind runs.
        currentAnimator = if (item.getData()!!.isShineAnimated) startShineAnimation() else null
        super.bind(item, position)
    }

    private fun startShineAnimation(): Animator? {
        if (showCommentView == null) {
            return null
        }

        val showComment = showCommentView
        val animator = AnimatorInflater.loadAnimator(showCommentView?.context, R.animator.shine_on)
        animator.setTarget(showComment)
        animator.addListener(VisibilityAnimatorListener(showComment))
        return animator
    }

    private class VisibilityAnimatorListener(private val view: View?) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            view?.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animator) {
            view?.visibility = View.VISIBLE
        }
    }
}
