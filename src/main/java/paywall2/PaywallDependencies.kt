package paywall2

import analytics.PaywallAnalytics
import co.telralio.subscription.common.UserPremiumParams
import coroutines.CoroutinesDispatchersProvider
import app.consent.DependencyBase
import featureflags.PaywallFeatureFlags
import kotlinx.coroutines.flow.Flow as Flow2
import paywallapi.PaywallConfig
import paywallapi.PaywallPlatformProvider
import paywalldata.PaywallPrefs
import paywalldata.PaywallRepository
import paywalldata.PaywallSubscriptionStore
import paywallflow.PaywallNavigator
import paywallflow.PaywallStateProvider
import paywallids.PaywallIdProvider
import paywallui.PaywallUiProvider
import cache.PrefsEditor
import resources.ResourceProvider
import app.store.StoreFactory

/**
 * Everything PaywallComponent.Factory.create receives; an implementer has to supply every member.
 */
interface PaywallDependencies : DependencyBase {

    val paywallRepository: PaywallRepository

    val paywallConfig: PaywallConfig

    val paywallAnalytics: PaywallAnalytics

    val paywallStateProvider: PaywallStateProvider

    val paywallNavigator: PaywallNavigator

    val paywallPrefs: PaywallPrefs

    val paywallFeatureFlags: PaywallFeatureFlags

    /**
     * Full premium parameters; premiumStatusFlow below is a separate member that carries only a
     * Boolean.
     */
    val premiumStatusProvider: Flow2<UserPremiumParams>

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val prefsEditor: PrefsEditor

    val resourcesProvider: ResourceProvider

    val storeFactory: StoreFactory

    val premiumStatusFlow: Flow2<Boolean>

    val paywallUiProvider: PaywallUiProvider

    val paywallSubscriptionStore: PaywallSubscriptionStore

    val paywallPlatformProvider: PaywallPlatformProvider

    val paywallIdProvider: PaywallIdProvider
}
