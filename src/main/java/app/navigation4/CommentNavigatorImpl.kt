/*
 * Routes each ban step to a ScreenRouter.navigateTo, building the screen with FragmentScreens.
 * Every method forwards userId together with the comment and/or content it was given, so the
 * subject of the ban travels from step to step as arguments. The class keeps no state of its own.
 */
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
     * Needs both a reason and a BanDuration; either comment or content, or both, may be null here.
     */
    override fun openBanUser(reason: BanReason, type: BanDuration, userId: String, comment: Comment?, content: GarlaVel?) {
        router.navigateTo(FragmentScreens.banUserScreen(reason, type, userId, comment, content))
    }

    override fun openCommentBanReason(userId: String, comment: Comment) {
        router.navigateTo(FragmentScreens.banReasonCommentScreen(userId, comment))
    }

    /**
     * With only a reason, this opens the duration choice that leads to openBanUser.
     */
    override fun openBanDurationTypes(reason: BanReason, userId: String, comment: Comment?, content: GarlaVel?) {
        router.navigateTo(FragmentScreens.banDurationTypesScreen(reason, userId, comment, content))
    }

    /**
     * Content counterpart of openCommentBanReason, opening the content ban reason screen.
     */
    override fun openContentBanReason(userId: String, content: GarlaVel) {
        router.navigateTo(FragmentScreens.banReasonContentScreen(userId, content))
    }

}
