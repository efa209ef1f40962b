package paywall.component2

import androidx.appcompat.app.AppCompatActivity
import co.telralio.paywall.ui.container.TalbeDorFragment
import co.telralio.subscription.common.CommonSource
import melrovel.LtoDependencies
import paywall.di.PaywallDependencies as Paywall2Dependencies
import paywall4.PaywallDependencies as Paywall4Dependencies
import app.state3.StateHolder

/**
 * One component backs the Paywall2, Paywall3, Paywall4 and limited-time offer screens by extending
 * each of their dependency interfaces (Paywall2 and Paywall3 read the same one).
 */
interface PaywallComponent: Paywall2Dependencies, Paywall4Dependencies, LtoDependencies {
    fun inject(fragment: TalbeDorFragment)

    interface ComponentFactory {

        // lastContentId is the only nullable argument; every other input is required to build the
        // component.
        fun create(
            dependencies: PaywallDependencies,
            stateKeeperProvider: StateHolder,
            activity: AppCompatActivity,
            source: CommonSource,
            lastContentId: String?
        ): PaywallComponent
    }
}
