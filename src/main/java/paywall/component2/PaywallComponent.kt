package paywall.component2

import androidx.appcompat.app.AppCompatActivity
import co.telralio.paywall.ui.container.TalbeDorFragment
import co.telralio.subscription.common.CommonSource
import melrovel.LtoDependencies
import paywall2.Paywall2Dependencies
import paywall3.Paywall3Dependencies
import paywall4.Paywall4Dependencies
import app.state3.f_2

/**
 * One component backs the Paywall2, Paywall3, Paywall4 and limited-time offer screens by extending
 * each of their dependency interfaces.
 */
interface PaywallComponent: Paywall2Dependencies, Paywall3Dependencies, Paywall4Dependencies, LtoDependencies {
    fun inject(fragment: TalbeDorFragment)

    interface ComponentFactory {

        // lastContentId is the only nullable argument; every other input is required to build the
        // component.
        fun create(
            dependencies: PaywallDependencies,
            stateKeeper: f_2,
            activity: AppCompatActivity,
            commonSource: CommonSource,
            lastContentId: String?
        ): PaywallComponent
    }
}
