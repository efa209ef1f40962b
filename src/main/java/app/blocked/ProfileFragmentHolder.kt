package app.blocked

import mobi.garlavel.profile.ProfileBaseFragment

/**
 * Holds a profile fragment reference and declares no members of its own.
 */
class ProfileFragmentHolder(private val profileFragment: ProfileBaseFragment)
