package mobi.garlavel.comments.gallery

import android.os.Bundle

/**
 * What the comments gallery (the attachments of a thread, opened from a comment reply) loads:
 * the content whose comments hold the attachments, the attached content to start at and the
 * comment to open with. It travels in the fragment's arguments.
 */
class CommentsGalleryParams(
    val contentId: String?,
    val targetContentId: String,
    val commentId: String?
) {

    fun toBundle(): Bundle = Bundle().apply {
        putString(KEY_CONTENT_ID, contentId)
        putString(KEY_TARGET_CONTENT_ID, targetContentId)
        putString(KEY_COMMENT_ID, commentId)
    }

    companion object {
        private const val KEY_CONTENT_ID = "comments_gallery.content_id"
        private const val KEY_TARGET_CONTENT_ID = "comments_gallery.target_content_id"
        private const val KEY_COMMENT_ID = "comments_gallery.comment_id"

        /** Null when the arguments are missing or carry no target content. */
        @JvmStatic
        fun fromBundle(bundle: Bundle?): CommentsGalleryParams? {
            val target = bundle?.getString(KEY_TARGET_CONTENT_ID) ?: return null
            return CommentsGalleryParams(bundle.getString(KEY_CONTENT_ID), target, bundle.getString(KEY_COMMENT_ID))
        }
    }
}
