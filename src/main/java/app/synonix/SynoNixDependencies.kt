package app.synonix

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.billing.BillingManager
import cache.PrefsEditor
import co.telralio.synonix.Source
import co.telralio.subscription.common.UserPremiumParams
import ej.PremiumNavigator
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * Everything a SynoNixFeature takes from the host app, passed to SynoNixFeatureFactory.create;
 * implementations must supply every property listed here.
 */
interface SynoNixDependencies {
    val navigator: AnalyticsLogger
    val settingsRepository: BillingManager
    val subscriptionRepository: PremiumNavigator
    val userRepository: PremiumParams
    val userPremiumParams: kotlinx.coroutines.flow.Flow<UserPremiumParams>
    val coroutinesDispatchersProvider: AdStateProvider
    val prefsEditor: PrefsEditor
    val resourcesProvider: ResourceProvider
    val source: Source
    val storeFactory: app.store.StoreFactory
}
