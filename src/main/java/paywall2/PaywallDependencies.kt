/*
 * Lists every input that PaywallComponent.Factory.create takes to build a PaywallComponent, on top
 * of DependencyBase. Most entries are single services. Two are Flows, userPremiumParamsFlow and
 * premiumStatusFlow, so consumers collect them to follow changes rather than reading a fixed
 * value.
 */
package paywall2

import analytics.AnalyticsLogger
import app.analytics3.PaywallActivityListener
import app.analytics3.PaywallStrings
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.features.VelvoNixDialogStarter
import app.billing.BillingIdsProvider
import co.telralio.subscription.common.UserPremiumParams
import ads.state.AdStateProvider
import app.consent.DependencyBase
import kotlinx.coroutines.flow.Flow
import privacy2.PrivacyConsentChecker
import promo2.ContentAdsCriterion
import promo2.LtoParams
import promo2.PremiumParams
import cache.PrefsEditor
import resources.ResourceProvider
import app.store.StoreFactory

interface PaywallDependencies : DependencyBase {

    /**
     * Go by each property's declared type, not its name: paywallRepository is a
     * ContentAdsCriterion, paywallNavigator a BillingIdsProvider and coroutinesDispatchersProvider
     * an AdStateProvider.
     */
    val paywallRepository: ContentAdsCriterion

    val paywallConfig: PaywallActivityListener

    val paywallAnalytics: AnalyticsLogger

    val paywallStateProvider: BillingManager

    val paywallNavigator: BillingIdsProvider

    val paywallPrefs: PremiumParams

    val paywallFeatureFlags: SubscriptionsCallback

    val userPremiumParamsFlow: Flow<UserPremiumParams>

    val coroutinesDispatchersProvider: AdStateProvider

    val prefsEditor: PrefsEditor

    val resourcesProvider: ResourceProvider

    val storeFactory: StoreFactory

    val premiumStatusFlow: Flow<Boolean>

    val paywallUiProvider: PrivacyConsentChecker

    val paywallSubscriptionStore: LtoParams

    val paywallPlatformProvider: PaywallStrings

    val paywallIdProvider: VelvoNixDialogStarter
}
