/*
 * A comment row for LevelsCommentParams that adds a non-null DotsView, found by the levelsView id,
 * to its BaseCommentViewHolder2 base; it has no bind or click logic of its own.
 */
package app.comments.view

import android.view.View
import co.briroto.x.R
import app.comments.listeners.CommentListenerHolder
import commentparams.LevelsCommentParams
import app.util2.lazyNone
import ui.comment.CommentItemBinder
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.view.DotsView

class LevelsCommentViewHolder(view: View, commentActionsHolder: CommentListenerHolder<Comment>,
                              commentProvider: BaseCommentViewHolder.CommentProvider, commentBinder: CommentItemBinder) :
        BaseCommentViewHolder2<LevelsCommentParams>(view, commentActionsHolder, commentProvider, commentBinder) {

    val levelsView: DotsView by lazyNone { findLevelsView(view) }

    private fun findLevelsView(view: View) = view.findViewById<DotsView>(R.id.levelsView)
}
