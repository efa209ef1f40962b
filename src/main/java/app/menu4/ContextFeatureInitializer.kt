/*
 * Installs with BillingComponentHolder a factory for BillingDependencies, built through
 * ComponentFactory.lazyDependencies, where each instance is a ContextFeatureDeps.
 * ContextFeatureDeps reads context, dispatchers, store factory and product id lists from
 * Injector.appComponent whenever a property is read. Separately, getComponent returns the holder's
 * BillingComponent through a Lazy made by LazyFactory, so createComponent is not run when the
 * initializer is constructed.
 */
package app.menu4

import android.content.Context
import ads.state.AdStateProvider
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import billing3.BillingComponent
import billing3.BillingComponentHolder
import app.billing6.BillingDependencies
import kotlin.Lazy
import lazyinit.LazyFactory

class ContextFeatureInitializer : Initializable {

    private val component: Lazy<BillingComponent> = LazyFactory.create {
        createComponent()
    }

    private fun createComponent(): BillingComponent {
        return BillingComponentHolder.component
    }

    fun getComponent(): BillingComponent = component.value

    override fun initialize() {
        Logger.trace()
        register()
    }

    private fun register() {
        // Only the lambda is stored here; createFeature runs when the holder invokes it.
        BillingComponentHolder.setDependencies { createFeature() }
    }

    private fun createFeature(): BillingDependencies {
        return ComponentFactory.lazyDependencies { holder ->
            createDependencies(holder)
        }
    }

    private fun createDependencies(holder: DependencyHolder<BillingDependencies>): BillingDependencies {
        return ContextFeatureDeps(holder = holder)
    }

    internal class ContextFeatureDeps(
        private val holder: DependencyHolder<BillingDependencies>,
    ) : BillingDependencies {
        override val context: Context
            get() = Injector.appComponent.context
        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.appComponent.coroutinesDispatchersProvider
        override val storeFactory: StoreFactory
            get() = Injector.appComponent.storeFactory
        /**
         * Calls the billing ids provider and builds a new list on every read; productIds come from
         * getSubscriptions.
         */
        override val productIds: List<String>
            get() = Injector.appComponent.billingIdsProvider.getSubscriptions().map { it.productId }
        /**
         * subscriptionIds come from getExperimentInApps, again rebuilt on every read.
         */
        override val subscriptionIds: List<String>
            get() = Injector.appComponent.billingIdsProvider.getExperimentInApps().map { it.productId }
    }
}
