/*
 * Builds the upgrade feature's component by hand: getInstance hands out one stateless factory,
 * each create wraps the given dependencies in a new Component, and every property getter reads the
 * matching dependency on each access, so nothing is cached here.
 */
package app.upgrade2

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.store.StoreFactory
import app.upgrade.UpgradeInteractionsProvider
import app.upgrade.UpgradeStoreProvider
import co.telralio.subscription.common.UserPremiumParams
import kotlinx.coroutines.flow.Flow
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * The upgrade feature's component as Dagger would build it: the host's [UpgradeDependencies]
 * handed on, by type, under the names its screens read ([galvabex.FragmentHost]), and the two
 * entry points of [UpgradeFeatureModule].
 */
object UpgradeComponentFactory {

    fun getInstance(): UpgradeComponent.Factory = Factory

    private object Factory : UpgradeComponent.Factory {
        /**
         * A new Component on every call; two calls never share one.
         */
        override fun create(dependencies: UpgradeDependencies): UpgradeComponent = Component(dependencies)
    }

    private class Component(private val dependencies: UpgradeDependencies) : UpgradeComponent {

        /**
         * Passes this component itself, so the feature module reads its inputs through the renamed
         * properties below.
         */
        override fun getStoreProvider(): UpgradeStoreProvider = UpgradeFeatureModule.createFeatureProvider(this)

        /**
         * Takes nothing from the dependencies.
         */
        override fun getInteractions(): UpgradeInteractionsProvider = UpgradeFeatureModule.createBillingFactory()

        /**
         * The names differ from the dependency names (featureConfig reads upgradeRouter, and so
         * on); the pairing is by type, so a rename on either side must keep the types matching.
         */
        override val featureConfig: BillingManager
            get() = dependencies.upgradeRouter
        override val productProvider: BillingIdsProvider
            get() = dependencies.upgradeStatusProvider
        override val purchaseProvider: PremiumParams
            get() = dependencies.upgradeConfig
        override val subscriptionProvider: SubscriptionsCallback
            get() = dependencies.premiumRepository
        override val userPremiumFlow: Flow<UserPremiumParams>
            get() = dependencies.userPremiumParams
        override val coroutinesDispatchersProvider: AdStateProvider
            get() = dependencies.coroutinesDispatchersProvider
        override val resourcesProvider: ResourceProvider
            get() = dependencies.resourcesProvider
        override val storeFactory: StoreFactory
            get() = dependencies.storeFactory
        override val premiumFlow: Flow<Boolean>
            get() = dependencies.premiumStatusFlow
    }
}
