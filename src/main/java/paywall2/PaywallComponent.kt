/*
 * Merges the imported paywall API and screen-dependency interfaces into one component, which
 * Factory builds from PaywallDependencies.
 */
package paywall2

import app.analytics3.PaywallComponent as PaywallApi
import paywall.component2.PaywallDependencies as PaywallScreenComponent

interface PaywallComponent :
    PaywallApi,
    PaywallScreenComponent {

    interface Factory {
        fun create(dependencies: PaywallDependencies): PaywallComponent
    }
}
