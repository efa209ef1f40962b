package app.profile

import mobi.garlavel.rest.content.User

/**
 * Gives the user whose profile page is open, or null while it is not loaded yet. The profile
 * page answers from its view model, so readers always see the latest loaded user.
 */
interface ProfileProvider {
    val profile: User?
}
