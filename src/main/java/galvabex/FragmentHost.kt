package galvabex

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.store.StoreFactory
import co.telralio.subscription.common.UserPremiumParams
import kotlinx.coroutines.flow.Flow
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * What the upgrade container's graph (galvabex.UpgradeComponent, built per activity) reads from the
 * upgrade feature's component: the host's UpgradeDependencies handed on under the getter names
 * that graph calls.
 */
interface FragmentHost {
    val featureConfig: BillingManager
    val productProvider: BillingIdsProvider
    val purchaseProvider: PremiumParams
    val subscriptionProvider: SubscriptionsCallback
    val userPremiumFlow: Flow<UserPremiumParams>
    val coroutinesDispatchersProvider: AdStateProvider
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory
    val premiumFlow: Flow<Boolean>
}
