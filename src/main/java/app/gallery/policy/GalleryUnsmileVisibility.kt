/*
 * Decides whether to hide unsmile: featured and explore-item galleries always hide it, and any
 * other fragment hides it exactly when GalleryUnsmileCriterion disallows it.
 */
package app.gallery.policy

import javax.inject.Inject
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.explore.NewExploreItemGalleryFragment

class GalleryUnsmileVisibility @Inject constructor(
    private val galleryFragment: NewGalleryFragment,
    private val galleryUnsmileCriterion: GalleryUnsmileCriterion,
) {

    fun shouldHideUnsmile(owner: Boolean?): Boolean {
        // These checks run first because the criterion allows unsmile for both types, which would
        // otherwise show it.
        if (galleryFragment is NewFeaturedFragment) return true
        if (galleryFragment is NewExploreItemGalleryFragment<*>) return true

        return galleryUnsmileCriterion.isUnsmileAllowed(owner).not()
    }
}
