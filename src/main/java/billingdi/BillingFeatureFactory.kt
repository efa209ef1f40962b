/*
 * Builds the billing feature's graph by hand. factory() returns one shared Factory, and each
 * create call wraps the dependencies and id lists in a new Component. That Component's manager
 * reaches its store only through a lambda, so the store is built on first use. The store's
 * provider is handed that same manager back.
 */
package billingdi

import app.billing.BillingCore
import app.billing.google.BillingStoreProvider
import app.billing6.BillingDependencies
import app.billing6.BillingFeature
import app.billing6.BillingModule
import billing3.GoogleBillingManager

/**
 * The billing feature's component as Dagger would build it: one [GoogleBillingManager] per feature,
 * whose store ([BillingModule] over [BillingStoreProvider]) is made on first use.
 */
internal object BillingFeatureFactory {

    fun factory(): BillingFeature.Factory = Factory

    private object Factory : BillingFeature.Factory {
        override fun create(
            dependencies: BillingDependencies,
            subscriptionIds: List<String>,
            productIds: List<String>
        ): BillingFeature = Component(dependencies, subscriptionIds, productIds)
    }

    private class Component(
        dependencies: BillingDependencies,
        subscriptionIds: List<String>,
        productIds: List<String>
    ) : BillingFeature {

        /**
         * This must stay lazy. Its initialiser reads manager, which is declared below. An eager
         * store would be built during construction, before manager is assigned.
         */
        private val store by lazy {
            BillingModule.getStore(
                BillingStoreProvider(
                    BillingModule.getBillingClientBuilderProvider(dependencies.context),
                    dependencies.storeFactory,
                    dependencies.coroutinesDispatchersProvider,
                    manager,
                    subscriptionIds,
                    productIds
                )
            )
        }

        /**
         * The lambda defers building the store until the manager first calls it.
         */
        override val manager: BillingCore = GoogleBillingManager { store }
    }
}
