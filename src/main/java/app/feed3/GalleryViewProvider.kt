package app.feed3

import android.view.View

/**
 * Gives the view that holds a gallery's posts, so popups and intros over the gallery (a ban
 * notice, the swipe intro) can be added to it and taken out again.
 */
fun interface GalleryViewProvider {
    fun getGalleryView(): View
}
