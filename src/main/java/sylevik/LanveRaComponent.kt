package sylevik

import app.garvivo.di2.GarviVoDependencies
import co.telralio.lanvera.ui.container.LanveRaContainerFragment

/**
 * Extends GarviVoDependencies, so the component itself can be passed wherever those dependencies
 * are needed.
 */
interface LanveRaComponent : GarviVoDependencies {
    interface Factory {
        fun create(dependencies: LanveRaDependencies): LanveRaComponent
    }

    fun inject(fragment: LanveRaContainerFragment)
}
