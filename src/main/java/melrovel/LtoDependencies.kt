package melrovel

import analytics.AnalyticsLogger
import ads.state.AdStateProvider
import app.analytics3.PaywallStrings
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.store.StoreFactory
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.UserPremiumParams
import kotlinx.coroutines.flow.Flow as Flow2
import paywall.coordinator.PaywallCoordinator
import privacy2.PrivacyConsentChecker
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * Bindings are keyed by type, including type arguments. The two Flow2 properties are therefore
 * distinct bindings.
 */
interface LtoDependencies {
    val paywallNavigator: BillingManager
    val premiumStateRepository: LtoParams
    val premiumRepository: PremiumParams
    val paywallConfigProvider: SubscriptionsCallback
    val storeFactory: StoreFactory
    val coroutinesDispatchersProvider: AdStateProvider
    val paywallAnalytics: BillingIdsProvider
    val renewAnalytics: PaywallStrings
    val commonSource: CommonSource
    val premiumParamsFlow: Flow2<UserPremiumParams>
    val premiumFlagFlow: Flow2<Boolean>
    val paywallRouter: AnalyticsLogger
    val resourcesProvider: ResourceProvider
    val paywallStateProvider: PrivacyConsentChecker
    val paywallFeatureFlags: PaywallCoordinator
    /**
     * This is nullable, so every injection site for it must also accept null.
     */
    val sourceId: String?
}
