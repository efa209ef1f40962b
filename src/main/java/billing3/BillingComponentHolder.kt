/*
 * Holds a single ComponentProvider whose provider lambda builds the billing component from
 * BillingDependencies through BillingFeatureFactory, passing along the dependencies' productIds
 * and subscriptionIds. Callers register a dependencies factory through setDependencies, and
 * reading component calls componentProvider.get() on every access.
 */
package billing3

import app.billing6.BillingDependencies
import app.billing6.BillingFeature
import billingdi.BillingFeatureFactory
import app.consent.ComponentFactory
import app.consent.ComponentProvider

object BillingComponentHolder {
    private val componentProvider: ComponentProvider<BillingComponent, BillingDependencies, BillingFeature> =
        ComponentFactory.create(provider = { dependencies ->
            BillingFeatureFactory.factory().create(
                dependencies,
                dependencies.productIds,
                dependencies.subscriptionIds
            )
        })
    val component: BillingComponent
        get() = componentProvider.get()
    internal fun setDependencies(depsFactory: (() -> BillingDependencies)?) =
        componentProvider.setDependencies(depsFactory)
}
