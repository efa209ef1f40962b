/*
 * Builds a title string for a gallery fragment. Menu galleries get their parameter id followed by
 * the fragment's class name, and other galleries get the string form of their blocked-user
 * controller.
 */
package gallery.state

import javax.inject.Inject
import android.annotation.SuppressLint
import mobi.garlavel.gallery_new.NewGalleryFragment
import mobi.garlavel.gallery_new.NewMenuGalleryFragment

class GalleryTitleProvider @Inject constructor(private val galleryFragment: NewGalleryFragment) {

    private val isMenuGallery: Boolean
        get() = galleryFragment is NewMenuGalleryFragment

    @SuppressLint("DefaultLocale")
    fun getTitle(): String {
        return if (isMenuGallery) {
            // For example, id 7 on a NewMenuGalleryFragment yields 7NewMenuGalleryFragment.
            String.format("%d%s", galleryFragment.galleryParams().id(), galleryFragment.javaClass.simpleName)
        } else {
            galleryFragment.galleryBlockedUserController.toString()
        }
    }
}
