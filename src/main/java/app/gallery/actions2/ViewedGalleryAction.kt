package app.gallery.actions2

import feed.merge.GalleryController
import javax.inject.Inject

class ViewedGalleryAction @Inject constructor(galleryContentData: GalleryController) :
    BaseGalleryAction(galleryContentData) {

    override fun markAsRead() {
        markViewedIfNeeded()
    }

    override fun markAllAsRead() = Unit
}
