/*
 * Opens the comments for a gallery item from intent data, using a dialog fragment when the feature
 * criterion is enabled and the slide panel otherwise. Both routes look up the content by id
 * through the gallery fragment. Both also build a target Comment from the intent: either the
 * intent's own comment, a reply stub, or a stub holding just the comment id. Nothing happens
 * unless the intent asks for comments to be opened.
 */
package comments.input

import javax.inject.Inject
import androidx.core.os.bundleOf
import app.feed3.TrackingValueProvider
import comments2.CommentsFragmentPresenter
import comments2.CommentsPage
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.comments.NewCommentsDialogFragment
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.rest.content.Comment

/**
 * Launcher for comments inside the gallery.
 */
class GalleryCommentsLauncher @Inject constructor(
    private val commentsFragmentController: CommentsFragmentPresenter,
    private val commentsSlidePanelPresenter: CommentsPage,
    private val galleryFragment: NewGalleryFragment,
    private val shortsCriterion: ShortsCriterion,
    private val trackingValueProvider: TrackingValueProvider
) {
    /**
     * Opens comments screen depending on what's provided in [MonoGalleryIntentInfo].
     * Comments will only be opened if the flag is true.
     */
    fun openComments(intentInfo: MonoGalleryIntentInfo) {
        if (!intentInfo.shouldOpenComments()) {
            return
        }

        if (shortsCriterion.isEnabled()) {
            showNewCommentsDialog(intentInfo)
        } else {
            openCommentsController(intentInfo)
        }
    }

    private fun showNewCommentsDialog(intentInfo: MonoGalleryIntentInfo) {
        val galleryCid = intentInfo.getContentId()
        // The arguments carry the content (null when the intent has no content id), the target
        // comment and the tracking category. The dialog is shown in the gallery fragment's child
        // fragment manager.
        NewCommentsDialogFragment().apply {
            arguments = bundleOf(
                "content" to galleryCid?.let { galleryFragment.getContentById(it) },
                "comment" to toComment(intentInfo),
                "source" to trackingValueProvider.category
            )
            show(galleryFragment.childFragmentManager, "NewCommentsDialogFragment")
        }
    }

    private fun openCommentsController(intentInfo: MonoGalleryIntentInfo) {
        // The panel is shown first, then filled with the content and target comment, and finally
        // expanded.
        commentsFragmentController.showComments()
        val galleryCid = intentInfo.getContentId()
        commentsFragmentController.showCommentsFor(
            galleryCid?.let { galleryFragment.getContentById(it) },
            toComment(intentInfo),
            false,
            intentInfo.getCommentsOpenMode()
        )
        commentsSlidePanelPresenter.expandPanel()
    }

    private fun toComment(intentInfo: MonoGalleryIntentInfo): Comment {
        // hasComment is checked first, so a full comment from the intent wins over reply ids. A
        // reply stub uses the reply id as its own id and the comment id as its root.
        val comment = when {
            intentInfo.hasComment() -> intentInfo.getComment()!!
            intentInfo.isReply() -> Comment().apply {
                id = intentInfo.getReplyId()
                root_comm_id = intentInfo.getCommentId()
                is_reply = true
            }
            else -> Comment().apply {
                id = intentInfo.getCommentId()
            }
        }
        // cid is set in every branch, which overwrites any value already held by a comment taken
        // from the intent.
        comment.cid = intentInfo.getContentId()
        return comment
    }

}
