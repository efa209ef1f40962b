package app.profile

import mobi.garlavel.rest.content.User

/**
 * A tab of a profile page that shows something of the page's user: the page hands it each newly
 * loaded user (ProfileTabsAdapter.setTabProfile).
 */
interface ProfileUserFragment {
    fun updateProfile(profile: User)
}
