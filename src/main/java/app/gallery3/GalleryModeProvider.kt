package app.gallery3

import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewUserGalleryFragment
import share.ShareScope
import javax.inject.Inject

/**
 * Resolves the share scope for gallery elements: author-only in a user's gallery
 * while shorts are disabled, full otherwise.
 */
class GalleryModeProvider @Inject constructor(
    private val mGalleryFragment: NewGalleryFragment,
    private val shortsCriterion: ShortsCriterion
) {
    /**
     * Evaluated on every call, not cached, so the current value of shortsCriterion.isEnabled
     * decides the scope each time.
     */
    fun resolveMode() =
        if (mGalleryFragment is NewUserGalleryFragment && !shortsCriterion.isEnabled) {
            ShareScope.AUTHOR
        } else {
            ShareScope.FULL
        }
}
