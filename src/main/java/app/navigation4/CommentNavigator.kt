package app.navigation4

import banreason.BanReason
import ban2.BanDuration
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel

interface CommentNavigator {

    /**
     * comment and content are nullable and reach the ban screens as given.
     */
    fun sendTypedComplaint(reason: BanReason, type: BanDuration, userId: String, comment: Comment?, content: GarlaVel?)
    fun openCommentAuthor(userId: String, comment: Comment)
    fun sendComplaint(reason: BanReason, userId: String, comment: Comment?, content: GarlaVel?)
    fun openContentAuthor(userId: String, content: GarlaVel)

}
