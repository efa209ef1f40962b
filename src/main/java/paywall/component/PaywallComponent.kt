/*
 * Paywall dependency graph, built by ComponentFactory from PaywallDependencies and exposing the
 * Boost paywall dependencies.
 */
package paywall.component

import app.boost.BoostFeatureComponent
import boost.paywall.BoostPaywallDependencies

interface PaywallComponent : BoostFeatureComponent, BoostPaywallDependencies {

    interface ComponentFactory {
        fun create(dependencies: PaywallDependencies): PaywallComponent
    }
}
