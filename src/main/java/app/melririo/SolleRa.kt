/*
 * Declares a component bound to a SolleRaFragment, built by a nested factory from
 * SolleRaDependencies, an InstanceRegistry, a StateHolder and an Android Context.
 */
package app.melririo

import android.content.Context
import app.state3.StateHolder
import co.telralio.sollera.ui.platform.SolleRaFragment
import viewmodel.retained.InstanceRegistry

interface SolleRa {

    fun bindFragment(fragment: SolleRaFragment)

    interface SolleRaFactory {
        fun create(
            dependencies: SolleRaDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
            context: Context,
        ): SolleRa
    }
}
