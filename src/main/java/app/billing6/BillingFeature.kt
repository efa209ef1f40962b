/*
 * Declares a billing component whose Factory builds it from BillingDependencies plus subscription
 * and product ID lists passed separately.
 */
package app.billing6

import billing3.BillingComponent

internal interface BillingFeature : BillingComponent {

    interface Factory {
        fun create(
            dependencies: BillingDependencies,
            subscriptionIds: List<String>,
            productIds: List<String>
        ): BillingFeature
    }
}
