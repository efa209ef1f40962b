/*
 * Declares the objects the paywall component takes from its host: billing, analytics, preferences,
 * resources, a store factory, premium state and source information. Each is exposed through a
 * getter and identified by its return type.
 */
package paywall4

import analytics.AnalyticsLogger
import ads.state.AdStateProvider
import app.analytics3.PaywallStrings
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.store.StoreFactory
import cache.PrefsEditor
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.UserPremiumParams
import paywall.coordinator.PaywallCoordinator
import privacy2.PrivacyConsentChecker
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider
import kotlinx.coroutines.flow.Flow

/**
 * Paywall dependencies to access.
 */
interface PaywallDependencies {

    fun getPaywallRouter(): AnalyticsLogger

    fun getPaywallNavigator(): BillingManager

    fun getPaywallAnalytics(): BillingIdsProvider

    fun getPremiumRepository(): PremiumParams

    fun getPaywallConfigProvider(): SubscriptionsCallback

    /**
     * Streams of premium parameters and of the premium flag, observed through Flow.
     */
    fun getPremiumParamsFlow(): Flow<UserPremiumParams>

    fun getPremiumFlagFlow(): Flow<Boolean>

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getPrefsEditor(): PrefsEditor

    fun getResourcesProvider(): ResourceProvider

    fun getStoreFactory(): StoreFactory

    fun getPaywallStateProvider(): PrivacyConsentChecker

    fun getPremiumStateRepository(): LtoParams

    fun getRenewAnalytics(): PaywallStrings

    fun getPaywallFeatureFlags(): PaywallCoordinator

    fun getCommonSource(): CommonSource

    /**
     * May return null, so callers must handle the case where there is no source id.
     */
    fun getSourceId(): String?
}
