package sylevik

import app.garvivo.di2.GarviVoDependencies
import co.telralio.lanvera.ui.container.LanveRaContainerFragment
import dagger.Component
import javax.inject.Singleton

/**
 * Extends GarviVoDependencies, so the component itself can be passed wherever those dependencies
 * are needed.
 */
@Singleton
@Component(dependencies = [LanveRaDependencies::class], modules = [LanveRaModule::class])
interface LanveRaComponent : GarviVoDependencies {
    @Component.Factory
    interface Factory {
        fun create(dependencies: LanveRaDependencies): LanveRaComponent
    }

    fun inject(fragment: LanveRaContainerFragment)
}
