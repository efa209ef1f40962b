/*
 * Declares navigation into profile screens and into per-user grids and galleries. Targets are
 * identified by uid and nick, by nick alone, or by a User or ProfileData object.
 */
package app.navigation4

import mobi.garlavel.profile.ProfileData
import mobi.garlavel.rest.content.User

interface ProfileNavigator {

    fun openBlockedUsers()

    fun openUserFeaturedGrid(uid: String, nick: String)

    fun openMySmilesGrid()

    fun openUserProfile(profile: User)

    fun openProfileByNick(nick: String)

    fun openUserGallery(uid: String, nick: String)

    fun openMySmilesGallery()

    fun openViewedGallery()

    fun openProfile(profileData: ProfileData)

    fun openUserFeatures(uid: String, nick: String)
}
