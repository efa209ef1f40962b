/*
 * Extends DependencyBase with what UpgradeComponent.Factory builds an upgrade component from: a
 * store factory, premium parameters, a billing ids provider, a billing manager, a subscriptions
 * callback, an ad-state provider and a resource provider, plus two streams.
 */
package app.upgrade2

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.store.StoreFactory
import co.telralio.subscription.common.UserPremiumParams
import app.consent.DependencyBase
import kotlinx.coroutines.flow.Flow
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * Premium parameters and premium status arrive as Flow streams, not as single snapshot values.
 */
interface UpgradeDependencies : DependencyBase {
    val storeFactory: StoreFactory
    val upgradeConfig: PremiumParams
    val upgradeStatusProvider: BillingIdsProvider
    val upgradeRouter: BillingManager
    val premiumRepository: SubscriptionsCallback
    val coroutinesDispatchersProvider: AdStateProvider
    val resourcesProvider: ResourceProvider
    val userPremiumParams: Flow<UserPremiumParams>
    val premiumStatusFlow: Flow<Boolean>
}
