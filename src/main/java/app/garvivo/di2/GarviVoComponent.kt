/*
 * Injection component contract: a Factory builds it from GarviVoDependencies and an
 * InstanceRegistry, then it injects into LanveRaFragment.
 */
package app.garvivo.di2

import co.telralio.lanvera.ui.lanvera.platform.LanveRaFragment
import viewmodel.retained.InstanceRegistry

interface GarviVoComponent {

    interface Factory {
        fun create(
            dependencies: GarviVoDependencies,
            instanceKeeper: InstanceRegistry
        ): GarviVoComponent
    }

    fun inject(fragment: LanveRaFragment)
}
