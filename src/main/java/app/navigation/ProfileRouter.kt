/*
 * Routes navigation requests by passing their arguments unchanged to one of two navigators:
 * profile opening goes to the profile navigator and compilation sharing to the tag navigator.
 */
package app.navigation

import app.navigation4.ProfileNavigator
import app.navigation4.TagNavigator
import mobi.garlavel.profile.ProfileData

class ProfileRouter(
    private val exploreCoordinator: TagNavigator,
    private val profileCoordinator: ProfileNavigator,
) {

    fun openProfile(user: ProfileData) {
        profileCoordinator.openProfile(user)
    }

    fun shareCompilation(compilationId: String, title: String, shareUrl: String) {
        exploreCoordinator.openCompilationShare(compilationId, title, shareUrl)
    }
}
