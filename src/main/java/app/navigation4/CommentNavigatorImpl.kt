package app.navigation4

import banreason.BanReason
import ban2.BanDuration
import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import javax.inject.Inject

class CommentNavigatorImpl @Inject constructor(
    private val router: ScreenRouter
) : CommentNavigator {

    /**
     * Takes both the reason and the duration chosen in the earlier steps.
     */
    override fun sendTypedComplaint(reason: BanReason, type: BanDuration, userId: String, comment: Comment?, content: GarlaVel?) {
        router.navigateTo(FragmentScreens.banUserScreen(reason, type, userId, comment, content))
    }

    override fun openCommentAuthor(userId: String, comment: Comment) {
        router.navigateTo(FragmentScreens.banReasonCommentScreen(userId, comment))
    }

    /**
     * With only a reason, this opens the duration choice that leads to sendTypedComplaint.
     */
    override fun sendComplaint(reason: BanReason, userId: String, comment: Comment?, content: GarlaVel?) {
        router.navigateTo(FragmentScreens.banDurationTypesScreen(reason, userId, comment, content))
    }

    /**
     * Content counterpart of openCommentAuthor, opening the content ban reason screen.
     */
    override fun openContentAuthor(userId: String, content: GarlaVel) {
        router.navigateTo(FragmentScreens.banReasonContentScreen(userId, content))
    }

}
