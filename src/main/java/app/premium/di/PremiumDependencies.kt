/*
 * Declares what the premium component needs from the host on top of DependencyBase.
 * PremiumComponent.Factory takes it as its only input. The declared types, not the property names,
 * decide what an implementation must supply. For example, dispatchers is an AnalyticsLogger,
 * networkProvider is a BillingManager and analyticsTracker is a PremiumParams, while the coroutine
 * dispatchers come from coroutinesDispatchersProvider.
 */
package app.premium.di

import coroutines.CoroutinesDispatchersProvider
import analytics.AnalyticsLogger
import app.billing.BillingManager
import app.zenrador.ZenraDorUpdater
import app.zenrador.ContainerStateProvider
import app.features.VelvoNixDialogStarter
import app.premium.PremiumNavigator
import app.store.StoreFactory
import app.upgrade.UpgradeInteractionsProvider
import app.upgrade.UpgradeStoreProvider
import cache.PrefsEditor
import co.telralio.subscription.common.UserPremiumParams
import app.consent.DependencyBase
import kotlinx.coroutines.flow.Flow
import garvivo.GarviVoSourceProvider
import garvivo.GarviVoStoreProvider
import promo2.PremiumParams
import purchase.PurchaseSource
import purchase.PurchaseStore
import resources.ResourceProvider
import subscriptions.PremiumConfig
import subscriptions.SubscriptionApi

interface PremiumDependencies : DependencyBase {
    /**
     * A Flow, so consumers collect premium parameters as they are emitted over time instead of
     * reading one value.
     */
    val premiumParamsFlow: Flow<UserPremiumParams>
    val premiumRepository: GarviVoSourceProvider
    val premiumSettings: GarviVoStoreProvider
    val purchaseStore: PurchaseStore
    val billingClient: ContainerStateProvider
    val billingEvents: ZenraDorUpdater
    val purchaseSource: PurchaseSource
    val subscriptionApi: SubscriptionApi
    val premiumFeatures: PremiumNavigator
    val dispatchers: AnalyticsLogger
    val networkProvider: BillingManager
    val analyticsTracker: PremiumParams
    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
    val prefsEditor: PrefsEditor
    val resourcesProvider: ResourceProvider
    /**
     * This is app.store.StoreFactory, not the MVIKotlin StoreFactory that CmpDependencies
     * declares.
     */
    val storeFactory: StoreFactory
    val dialogRouter: VelvoNixDialogStarter
    val userRepository: UpgradeStoreProvider
    val premiumConfig: PremiumConfig
    val walletRepository: UpgradeInteractionsProvider
}
