/*
 * Navigation contract for picking content and opening a comments gallery.
 */
package app.navigation4

interface CommentReplyNavigator {

    fun openContentChooser()
    fun openCommentsGallery(contentId: String?, targetContentId: String, commentId: String?)

}
