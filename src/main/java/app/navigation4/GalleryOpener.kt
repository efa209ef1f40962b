/*
 * Abstraction for opening the mono gallery from a MonoGalleryIntentInfo.
 */
package app.navigation4

import mobi.garlavel.gallery.MonoGalleryIntentInfo

interface GalleryOpener {
    fun openGallery(intentInfo: MonoGalleryIntentInfo)
}
