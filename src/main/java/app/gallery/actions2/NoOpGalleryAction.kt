package app.gallery.actions2

class NoOpGalleryAction : GalleryAction {
    override fun markAsRead() {
        // no-op
    }

    override fun markAllAsRead() {
        // no-op
    }
}
