package app.myactivity

import app.comments.ui.CommentsView
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel

/**
 * The own profile page as seen from its "my comments" tab: the page holds the sliding comments
 * panel, so the tab hands it its comments listener, follows the panel's slides and asks it to
 * open a comment's thread.
 */
interface ParentCommentsCallback {
    fun setCommentsListener(commentsListener: CommentsView)

    fun addPanelSlideListener(listener: SlidingUpPanelLayout.PanelSlideListener)

    fun removePanelSlideListener(listener: SlidingUpPanelLayout.PanelSlideListener)

    fun openCommentReplies(content: GarlaVel, comment: Comment, withReplies: Boolean, startReplying: Boolean)
}
