/*
 * Declares a billing store component and the Creator that builds it from BillingDependencies.
 */
package app.billing3

import app.billing.BillingStore

interface BillingComponent : BillingStore {

    interface Creator {
        fun create(dependencies: BillingDependencies): BillingComponent
    }
}
