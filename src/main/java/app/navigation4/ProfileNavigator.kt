package app.navigation4

import mobi.garlavel.profile.ProfileData
import mobi.garlavel.rest.content.User

/**
 * Navigation to profile-related screens. The uid and nick pairs identify the user shown.
 */
interface ProfileNavigator {

    fun openProfileEditor()

    fun openUserFollowers(uid: String, nick: String)

    fun openMyFollowers()

    fun openUserProfile(profile: User)

    fun openProfileByNick(nick: String)

    fun openUserSubscriptions(uid: String, nick: String)

    fun openBlockedUsers()

    fun openFavorites()

    fun openProfile(profileData: ProfileData)

    fun openUserFeatures(uid: String, nick: String)
}
