/*
 * Binds a comment's attachment into the view holder's content area, hiding the area when the
 * comment is opened or has no content, and otherwise handing the holder's six views to the
 * inherited attachment binder.
 */
package comments.binding

import javax.inject.Inject
import androidx.fragment.app.Fragment
import app.comments.view.BaseCommentViewHolder
import comment.view.AttachmentBinder
import mobi.garlavel.comments.models.CommentContent

class AttachmentContentBinder @Inject constructor(fragment: Fragment) : AttachmentBinder(fragment) {
    fun bindAttachmentContent(
        content: CommentContent?,
        viewHolder: BaseCommentViewHolder<*, *>,
        isOpened: Boolean
    ) {
        if (isOpened || content == null) {
            viewHolder.contentHolder.hide()
        } else {
            // Each view lookup is forced non-null, so a content holder missing any of these views
            // throws here.
            val container = viewHolder.contentHolder.getRootView()!!
            val preview = viewHolder.contentHolder.getImageView()!!
            val icon = viewHolder.contentHolder.getReloadView()!!
            val footer = viewHolder.contentHolder.getReloadBackgroundView()!!
            val garlavelIconView = viewHolder.contentHolder.getPlayView()!!
            val progress = viewHolder.contentHolder.getProgressBar()!!
            super.bindAttachment(content, container, preview, icon, footer, garlavelIconView, progress)
        }
    }
}
