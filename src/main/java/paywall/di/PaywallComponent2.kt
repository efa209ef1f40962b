/*
 * Dependency-injection contract for the paywall screen: Factory builds it from paywall
 * dependencies, an instance registry and a state holder.
 */
package paywall.di

import app.state3.StateHolder
import co.telralio.paywall.ui.paywall2.platform.Paywall2Fragment
import viewmodel.retained.InstanceRegistry

internal interface PaywallComponent2 {

    fun inject(fragment: Paywall2Fragment)

    interface Factory {
        fun create(
            dependencies: PaywallDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
        ): PaywallComponent2
    }
}
