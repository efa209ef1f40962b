package app.synonix

import co.telralio.synonix.ui.synonix.platform.SynoNixFragment

/**
 * Binds premium screen logic to a SynoNixFragment; instances come from the nested factory.
 */
interface SynoNixFeature {

    fun bindFragment(fragment: SynoNixFragment)

    interface SynoNixFeatureFactory {
        fun create(dependencies: SynoNixDependencies, instanceKeeper: xp.c_2): SynoNixFeature
    }
}
