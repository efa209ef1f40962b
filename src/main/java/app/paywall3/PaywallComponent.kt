package app.paywall3

import app.state3.StateHolder
import co.telralio.paywall.ui.paywall3.platform.Paywall3Fragment
import paywall.di.PaywallDependencies
import viewmodel.retained.InstanceRegistry

/**
 * The paywall-3 screen's component: one per fragment, built from the paywall's dependencies, the
 * fragment's retained registry (which keeps the store) and its state holder.
 */
interface PaywallComponent {

    fun inject(fragment: Paywall3Fragment)

    interface PaywallComponentFactory {
        fun create(
            dependencies: PaywallDependencies,
            lifecycleRegistry: InstanceRegistry,
            stateKeeper: StateHolder,
        ): PaywallComponent
    }
}
