package app.studio.di

import androidx.appcompat.app.AppCompatActivity

/**
 * StudioInitializer's implementation returns a new handler on every call, and that handler keeps a
 * reference to the given activity.
 */
interface MonoGalleryMenuHandlerFactory {

    /**
     * Creates an instance of [MonoGalleryMenuHandler] based on the provided activity.
     *
     * @param activity the [AppCompatActivity] for which the [MonoGalleryMenuHandler] is created.
     * @return an instance of [MonoGalleryMenuHandler] for the given activity.
     */
    fun getMonoGalleryMenuHandler(activity: AppCompatActivity): MonoGalleryMenuHandler
}
