/*
 * Navigation contract for banning a user over a comment or a piece of GarlaVel content. In the
 * later steps, comment and content are both nullable.
 */
package app.navigation4

import banreason.BanReason
import ban2.BanDuration
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel

interface CommentNavigator {

    fun openBanUser(reason: BanReason, type: BanDuration, userId: String, comment: Comment?, content: GarlaVel?)
    fun openCommentBanReason(userId: String, comment: Comment)
    fun openBanDurationTypes(reason: BanReason, userId: String, comment: Comment?, content: GarlaVel?)
    fun openContentBanReason(userId: String, content: GarlaVel)

}
