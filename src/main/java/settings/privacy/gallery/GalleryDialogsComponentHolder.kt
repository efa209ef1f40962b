/*
 * Keeps one ComponentProvider that builds the gallery dialogs component from SettingsDependencies
 * through ActivityComponentFactory. setDependencies hands the provider the dependency factory that
 * createComponent receives, and getComponent returns whatever the provider holds.
 */
package settings.privacy.gallery

import activity.di.ActivityComponentFactory
import activity.di.SettingsComponent
import activity.di.SettingsDependencies
import app.consent.ComponentFactory
import app.consent.ComponentProvider

public object GalleryDialogsComponentHolder {
    private val component: ComponentProvider<GalleryDialogsComponent, SettingsDependencies, SettingsComponent> =
        ComponentFactory.create { createComponent(it) }

    /**
     * Returns a SettingsComponent, which the provider's type parameters require to also serve as a
     * GalleryDialogsComponent.
     */
    private fun createComponent(dependencies: SettingsDependencies): SettingsComponent {
        return ActivityComponentFactory.builder().create(dependencies)
    }

    public fun getComponent(): GalleryDialogsComponent {
        return component.get()
    }

    public fun setDependencies(dependencies: (() -> SettingsDependencies)?) {
        component.setDependencies(dependencies)
    }
}
