/*
 * Component for the studio screens. It exposes the dependencies each studio sub-feature declares
 * and injects StudioContainerFragment.
 */
package studio.di

import androidx.appcompat.app.AppCompatActivity
import studio.obvivia.di.StudioImportDependencies
import app.studio.scheduleeditor.TellaRaDependencies
import app.studio.tags2.StudioTagsDependencies
import mobi.garlavel.studio.container.StudioContainerFragment
import studio.di2.EditingDependencies
import textposteditordi.ObmeVanDependencies

interface StudioComponent : StudioTagsDependencies, EditingDependencies, StudioImportDependencies,
    ObmeVanDependencies, TellaRaDependencies {
    fun inject(fragment: StudioContainerFragment)

    /**
     * Builds the component from the external StudioDependencies and the hosting activity, which
     * the activity-bound factories in StudioModule take as input.
     */
    interface ComponentFactory {
        fun create(
            dependencies: StudioDependencies,
            activity: AppCompatActivity
        ): StudioComponent
    }
}
