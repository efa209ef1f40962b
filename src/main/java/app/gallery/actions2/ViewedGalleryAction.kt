package app.gallery.actions2

import feed.merge.GalleryController

class ViewedGalleryAction(galleryContentData: GalleryController) :
    BaseGalleryAction(galleryContentData) {

    override fun markAsRead() {
        markViewedIfNeeded()
    }

    override fun markAllAsRead() = Unit
}
