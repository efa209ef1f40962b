/*
 * Each method is a single ScreenRouter.navigateTo call. openCommentsGallery passes its three ids
 * in order, and only targetContentId must be non-null.
 */
package app.navigation4

import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import javax.inject.Inject

class CommentReplyNavigatorImpl @Inject constructor(
    private val router: ScreenRouter
) : CommentReplyNavigator {

    override fun openContentChooser() = router.navigateTo(FragmentScreens.contentChooserScreen())
    override fun openCommentsGallery(contentId: String?, targetContentId: String, commentId: String?) = router.navigateTo(
        FragmentScreens.commentsGalleryScreen(contentId, targetContentId, commentId)
    )

}
