/*
 * Dagger module holding a ProfileBaseFragment given at construction, with no provider methods.
 */
package app.blocked

import dagger.Module
import mobi.garlavel.profile.ProfileBaseFragment

@Module
class ProfileFragmentHolder(private val profileFragment: ProfileBaseFragment)
