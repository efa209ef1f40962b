/*
 * Implements ProfileNavigator by pushing FragmentScreens screens onto ScreenRouter with
 * navigateTo. Each profile, grid or gallery opens above the current screen, and Back returns to
 * it. Only openProfile consults AuthSessionManager, to choose between the own-profile and
 * other-profile screens.
 */
package app.navigation4

import app.navigation3.FragmentScreens
import app.navigation3.ScreenRouter
import auth.AuthSessionManager
import mobi.garlavel.profile.ProfileData
import mobi.garlavel.rest.content.User
import javax.inject.Inject

class ProfileNavigatorImpl @Inject constructor(
    private val router: ScreenRouter,
    private val authSessionManager: AuthSessionManager
) : ProfileNavigator {

    override fun openBlockedUsers() {
        router.navigateTo(FragmentScreens.blockedListScreen())
    }

    override fun openUserFeaturedGrid(uid: String, nick: String) {
        router.navigateTo(FragmentScreens.userFeaturedGridScreen(uid, nick))
    }

    override fun openMySmilesGrid() {
        router.navigateTo(FragmentScreens.mySmilesGridScreen())
    }

    /**
     * The given User is opened in profileEditorScreen, not in a read-only profile screen.
     */
    override fun openUserProfile(profile: User) {
        router.navigateTo(FragmentScreens.profileEditorScreen(profile))
    }

    override fun openProfileByNick(nick: String) {
        router.navigateTo(FragmentScreens.otherProfileByNickScreen(nick))
    }

    override fun openUserGallery(uid: String, nick: String) {
        router.navigateTo(FragmentScreens.userGalleryScreen(uid, nick))
    }

    override fun openMySmilesGallery() {
        router.navigateTo(FragmentScreens.mySmilesGalleryScreen())
    }

    override fun openViewedGallery() {
        router.navigateTo(FragmentScreens.viewedGalleryScreen())
    }

    /**
     * A profile counts as the user's own only when logged in and when its uid matches the current
     * user. Because isLoggedIn is checked first, isCurrentUser is never called for an anonymous
     * user, and every profile opens as another user's.
     */
    override fun openProfile(profileData: ProfileData) {
        val screen = if (authSessionManager.isLoggedIn() && authSessionManager.isCurrentUser(profileData.uid)) {
            FragmentScreens.ownProfileScreen(profileData, false, false)
        } else {
            FragmentScreens.otherProfileScreen(profileData)
        }
        router.navigateTo(screen)
    }

    override fun openUserFeatures(uid: String, nick: String) {
        router.navigateTo(FragmentScreens.userFeaturedGalleryScreen(uid, nick))
    }
}
