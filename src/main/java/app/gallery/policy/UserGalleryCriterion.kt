/*
 * Answers whether the current fragment is a user gallery showing the current user's own gallery,
 * reading the fragment from a provider inside a Lazy.
 */
package app.gallery.policy

import javax.inject.Inject
import androidx.fragment.app.Fragment
import lazyinit.Lazy
import lazyinit.LazyFactory
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import javax.inject.Provider

class UserGalleryCriterion @Inject constructor(
    private val fragmentProvider: Provider<Fragment>
) {

    private val lazyFlag: Lazy<Boolean> = LazyFactory.create { checkUserGalleryFragment() }

    private fun checkUserGalleryFragment(): Boolean {
        // The provider is queried only when the lazy value is read; a fragment that is not a
        // NewUserGalleryFragment yields false through the safe cast and elvis.
        return (fragmentProvider.get() as? NewUserGalleryFragment)?.isCurrentUserGallery ?: false
    }

    fun isUserGalleryEligible(): Boolean {
        return lazyFlag.value
    }
}
