/*
 * Chooses the image presenter for a gallery image by the image's runtime type.
 */
package app.gallery.poster

import app.gallery.shorts.ShortsImageBinder
import bitmap.BitmapPoolAware
import javax.inject.Provider
import javax.inject.Inject
import gallery.image.GalleryImageLoader as PosterImagePresenter

class PosterPresenterProvider @Inject constructor(
    private val sliced: Provider<ShortsImageBinder>
) {
    /**
     * Only BitmapPoolAware images are handled. For them a binder is taken from the provider and
     * cast to the loader type. Any other type throws IllegalArgumentException, and the message
     * includes the image.
     */
    fun presenterFor(galleryImage: Any): PosterImagePresenter =
        when (galleryImage) {
            is BitmapPoolAware -> sliced.get() as PosterImagePresenter
            else -> throw IllegalArgumentException("Unsupported galleryImage=$galleryImage")
        }
}
