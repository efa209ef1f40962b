package app.gallery.actions2

interface GalleryAction {

    fun markAsRead()

    fun markAllAsRead()
}
