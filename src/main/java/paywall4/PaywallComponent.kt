package paywall4

import co.telralio.paywall.ui.paywall4.platform.Paywall4Fragment
import viewmodel.retained.InstanceRegistry
import app.state3.StateHolder

/**
 * Component for paywall feature.
 */
interface PaywallComponent {

    /**
     * Injects dependencies into [Paywall4Fragment].
     */
    fun inject(fragment: Paywall4Fragment)

    /**
     * Paywall component factory.
     */
    interface Factory {
        // Creates a component tied to the given dependencies, the retained-instance registry and
        // the state holder.
        fun create(
            dependencies: PaywallDependencies,
            instanceKeeper: InstanceRegistry,
            stateKeeper: StateHolder,
        ): PaywallComponent
    }
}
