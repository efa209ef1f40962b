package app.navigation4

import mobi.garlavel.rest.content.GarlaVel

/**
 * Screens opened from a user or a content item. The counts are handed to the target screen.
 */
interface ContentNavigator2 {
    fun openUserList(uid: String, subscribersCount: Int)
    fun openContentDetails(content: GarlaVel)
    fun openContentShare(content: GarlaVel)
    fun openUserGrid(uid: String, subscriptionsCount: Int)
}
