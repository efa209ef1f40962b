package paywall2

import paywallapi.PaywallApi
import paywallscreen.PaywallScreenComponent

interface PaywallComponent :
    PaywallApi,
    PaywallScreenComponent {

    /**
     * The built component serves as both PaywallApi and PaywallScreenComponent.
     */
    interface Factory {
        fun create(dependencies: PaywallDependencies): PaywallComponent
    }
}
