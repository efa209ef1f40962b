package app.synonix

import co.telralio.synonix.ui.synonix.platform.SynoNixFragment
import viewmodel.retained.InstanceRegistry

/**
 * Binds premium screen logic to a SynoNixFragment; instances come from the nested factory.
 */
interface SynoNixFeature {

    fun bindFragment(fragment: SynoNixFragment)

    interface SynoNixFeatureFactory {
        fun create(dependencies: SynoNixDependencies, instanceKeeper: InstanceRegistry): SynoNixFeature
    }
}
