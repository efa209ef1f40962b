/*
 * Installs with UpgradeComponentHolder a factory for UpgradeDependencies that
 * ComponentFactory.createWithDependencies builds from a holder and a BillingStore. That store
 * comes from ComponentRegistry.googleBillingFeature. PremiumSubscriptionDeps keeps the
 * BillingStore and serves the upgrade router from it, while every other dependency is read from
 * Injector.appComponent each time it is accessed. component reads
 * UpgradeComponentHolder.getComponent() on every access.
 */
package app.menu4

import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing.BillingStore
import app.billing4.SubscriptionsCallback
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import app.fragment.injection.Injector
import kotlinx.coroutines.flow.Flow
import app.logging.Logger
import promo2.PremiumParams
import app.registry.ComponentRegistry
import app.registry.Initializable
import app.store.StoreFactory
import app.upgrade.UpgradeComponentHolder
import app.upgrade.UpgradeComponentScope
import app.upgrade2.UpgradeDependencies
import ads.state.AdStateProvider
import co.telralio.subscription.common.UserPremiumParams
import resources.ResourceProvider

class PremiumSubscriptionInitializer : Initializable {

    override fun initialize() {
        Logger.trace()
        register()
    }

    private fun register() {
        // Only the lambda is stored; createFeature runs when the holder invokes it.
        UpgradeComponentHolder.setDependencies { createFeature() }
    }

    private fun createFeature(): UpgradeDependencies =
        ComponentFactory.createWithDependencies(ComponentRegistry.googleBillingFeature.getBilling()) { holder, billingApi ->
            createDependencies(holder, billingApi)
        }

    private fun createDependencies(
        holder: DependencyHolder<UpgradeDependencies>,
        billingApi: BillingStore,
    ): UpgradeDependencies {

        return PremiumSubscriptionDeps(
            holder = holder,
            billingApi = billingApi,
        )
    }

    val component: UpgradeComponentScope
        get() = UpgradeComponentHolder.getComponent()

    class PremiumSubscriptionDeps(
        private val holder: DependencyHolder<UpgradeDependencies>,
        private val billingApi: BillingStore,
    ) : UpgradeDependencies {
        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.appComponent.coroutinesDispatchersProvider
        override val resourcesProvider: ResourceProvider
            get() = Injector.appComponent.resourcesProvider
        override val storeFactory: StoreFactory
            get() = Injector.appComponent.storeFactory
        override val userPremiumParams: Flow<UserPremiumParams>
            get() = Injector.appComponent.authSessionManager.getUserPremiumParamsFlow()

        override val upgradeRouter: BillingManager
            get() = billingApi.getBillingManager()
        override val upgradeStatusProvider: BillingIdsProvider
            get() = Injector.appComponent.billingIdsProvider
        override val premiumRepository: SubscriptionsCallback
            get() = Injector.appComponent.trialManager
        override val upgradeConfig: PremiumParams
            get() = Injector.appComponent.paidSubscriptionCriterion
        override val premiumStatusFlow: Flow<Boolean>
            get() = Injector.appComponent.featureProvider.updateAccountWithFlow()
    }
}
