package paywall.di

import co.telralio.paywall.ui.paywall2.platform.Paywall2Fragment

/**
 * Only Paywall2Fragment can be injected through this component.
 */
internal interface PaywallComponent2 {

    fun inject(fragment: Paywall2Fragment)

    interface Factory {
        // Each component is built from the dependencies together with the instance keeper and the
        // state keeper passed in.
        fun create(
            dependencies: PaywallDependencies,
            instanceKeeper: xp.c_2,
            stateKeeper: zp.f_2,
        ): PaywallComponent2
    }
}
