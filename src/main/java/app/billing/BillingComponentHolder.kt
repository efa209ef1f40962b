/*
 * Holds the billing component and exposes it as a BillingStore. A ComponentProvider builds the
 * component through ComponentFactories from BillingDependencies. Dependencies arrive as a nullable
 * function through setDependencies, and getComponent delegates to the provider's get.
 */
package app.billing

import app.billing3.BillingComponent
import app.billing3.BillingDependencies
import app.billing3.ComponentFactories
import app.consent.ComponentFactory
import app.consent.ComponentProvider

object BillingComponentHolder {

    private val componentLazy: ComponentProvider<BillingStore, BillingDependencies, BillingComponent> =
        ComponentFactory.create(::createComponent)

    private fun createComponent(dependencies: BillingDependencies): BillingComponent {
        return ComponentFactories.factory().create(dependencies)
    }

    fun getComponent(): BillingStore {
        return componentLazy.get()
    }

    fun setDependencies(dependencies: (() -> BillingDependencies)?) {
        componentLazy.setDependencies(dependencies)
    }

}
