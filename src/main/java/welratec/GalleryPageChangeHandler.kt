/*
 * Keeps the gallery controller's central position and the prefetcher in step on page changes: the
 * controller is updated first, then the prefetcher gets the same new position.
 */
package welratec

import app.gallery.bind.GalleryPrefetcher
import feed.merge.GalleryController

class GalleryPageChangeHandler(
    private val galleryContentLoadDispatcher: GalleryPrefetcher,
    private var contentData: GalleryController,
) {
    fun onPositionChanged(oldPosition: Int, newPosition: Int) {
        contentData.setCentralPosition(newPosition)
        galleryContentLoadDispatcher.onPositionChanged(newPosition)
    }
}
