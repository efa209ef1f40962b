package app.gallery.touch

/**
 * A callback to be invoked when view is tapped.
 */
interface OnTapListener {
    /**
     * Gallery items that implement this receive taps from GalleryTouchManager.onItemTapped.
     */
    fun onTap()
}
