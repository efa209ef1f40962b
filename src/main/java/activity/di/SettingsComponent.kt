/*
 * Combines the gallery dialogs and settings API contracts into one component, which its Factory
 * builds from SettingsDependencies.
 */
package activity.di

import settings.component.SettingsApi
import settings.privacy.gallery.GalleryDialogsComponent

interface SettingsComponent : GalleryDialogsComponent, SettingsApi {

    interface Factory {
        fun create(dependencies: SettingsDependencies): SettingsComponent
    }
}
