/*
 * Decides whether unsmile is allowed for the injected gallery fragment: collective, explore-item
 * and featured galleries allow it, all other types do not.
 */
package app.gallery.policy

import javax.inject.Inject
import app.boost3.BoostPostCriterion
import mobi.garlavel.gallery_new.NewCollectiveFragment
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.explore.NewExploreItemGalleryFragment

class GalleryUnsmileCriterion @Inject constructor(
    private val galleryFragment: NewGalleryFragment,
    private val boostCriterion: BoostPostCriterion,
) {

    fun isUnsmileAllowed(owner: Boolean?): Boolean {
        // This exception must come first: in a collective gallery, a boostable post with owner
        // true loses unsmile, while owner null or false skips it.
        if (galleryFragment is NewCollectiveFragment && boostCriterion.isBoostAllowed && owner == true) {
            return false
        }
        if (galleryFragment is NewCollectiveFragment) return true
        // The star projection matches the explore fragment whatever its type argument.
        if (galleryFragment is NewExploreItemGalleryFragment<*>) return true
        if (galleryFragment is NewFeaturedFragment) return true
        return false
    }
}
