package app.studio.di

import mobi.garlavel.gallery.MonoGalleryIntentInfo

/**
 * Interface for handling actions related to the mono gallery menu.
 */
interface MonoGalleryMenuHandler {

    /**
     * Handle actions related to the mono gallery menu.
     *
     * @param monoGalleryIntentInfo the [MonoGalleryIntentInfo] object.
     */
    fun handle(monoGalleryIntentInfo: MonoGalleryIntentInfo)
}
