/*
 * Reports whether the wrapped gallery fragment is anything other than a
 * NewCommentsGalleryFragment.
 */
package gallery.commentcheck

import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.comments.NewCommentsGalleryFragment

class GalleryTypeChecker(private val galleryFragment: NewGalleryFragment) {
    fun isNotCommentsGallery() = galleryFragment !is NewCommentsGalleryFragment
}
