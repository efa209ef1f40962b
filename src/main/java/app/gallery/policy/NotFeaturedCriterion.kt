/*
 * Answers whether the injected gallery fragment is not a featured one, wrapping the type check in
 * a Lazy built by LazyFactory and reading that value on each call.
 */
package app.gallery.policy

import javax.inject.Inject
import lazyinit.Lazy
import lazyinit.LazyFactory
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment

class NotFeaturedCriterion @Inject constructor(
    galleryFragment: NewGalleryFragment,
) {

    /**
     * The constructor parameter is not a property; only this lambda keeps a reference to it.
     */
    private val lazyFlag: Lazy<Boolean> =
        LazyFactory.create { isNotFeaturedFragment(galleryFragment) }

    private fun isNotFeaturedFragment(galleryFragment: NewGalleryFragment): Boolean {
        return galleryFragment !is NewFeaturedFragment
    }

    fun isNotFeatured(): Boolean {
        return lazyFlag.value
    }
}
