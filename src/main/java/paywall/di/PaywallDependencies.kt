/*
 * Lists what the paywall feature needs from its host: billing and subscription services,
 * analytics, preferences, resources, a store factory, premium and promo parameters, a coordinator,
 * a common source and a nullable source id. PaywallComponent2.Factory takes an implementation when
 * creating the component.
 */
package paywall.di

import analytics.AnalyticsLogger
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import ads.state.AdStateProvider
import cache.PrefsEditor
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.UserPremiumParams
import paywall.coordinator.PaywallCoordinator
import privacy2.PrivacyConsentChecker
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider
import app.analytics3.PaywallStrings

interface PaywallDependencies {

    fun getPaywallRouter(): AnalyticsLogger

    fun getPaywallNavigator(): BillingManager

    fun getPaywallAnalytics(): BillingIdsProvider

    fun getPremiumRepository(): PremiumParams

    fun getPaywallConfigProvider(): SubscriptionsCallback

    /**
     * Unlike the other getters, these two return flows, so their values can change after the
     * paywall is built.
     */
    fun getPremiumParamsFlow() : kotlinx.coroutines.flow.Flow<UserPremiumParams>

    fun getPremiumFlagFlow() : kotlinx.coroutines.flow.Flow<Boolean>

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getPrefsEditor(): PrefsEditor

    fun getResourcesProvider(): ResourceProvider

    fun getStoreFactory(): app.store.StoreFactory

    fun getPaywallStateProvider(): PrivacyConsentChecker

    fun getPremiumStateRepository(): LtoParams

    fun getRenewAnalytics(): PaywallStrings

    fun getPaywallFeatureFlags(): PaywallCoordinator

    fun getCommonSource(): CommonSource

    fun getSourceId(): String?

}
