/*
 * Declares the provisions that LtoComponent reads from the object passed to its factory: billing,
 * premium parameters, analytics, resources, privacy and coordinator objects, two flows and a
 * source id. Dagger treats each getter as a binding for its return type, so an injection site
 * receives whatever the matching method returns. No two getters share a return type, so no binding
 * is declared twice.
 */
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
import kotlinx.coroutines.flow.Flow
import paywall.coordinator.PaywallCoordinator
import privacy2.PrivacyConsentChecker
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * Bindings are keyed by type, including type arguments. The two Flow properties are therefore
 * distinct bindings.
 */
interface LtoDependencies {
    fun getPaywallNavigator(): BillingManager
    /**
     * LtoParams and PremiumParams are separate types, so these two getters are separate bindings
     * even though both carry premium state.
     */
    fun getPremiumStateRepository(): LtoParams
    fun getPremiumRepository(): PremiumParams
    fun getPaywallConfigProvider(): SubscriptionsCallback
    fun getStoreFactory(): StoreFactory
    fun getCoroutinesDispatchersProvider(): AdStateProvider
    fun getPaywallAnalytics(): BillingIdsProvider
    fun getRenewAnalytics(): PaywallStrings
    fun getCommonSource(): CommonSource
    fun getPremiumParamsFlow(): Flow<UserPremiumParams>
    fun getPremiumFlagFlow(): Flow<Boolean>
    fun getPaywallRouter(): AnalyticsLogger
    fun getResourcesProvider(): ResourceProvider
    fun getPaywallStateProvider(): PrivacyConsentChecker
    fun getPaywallFeatureFlags(): PaywallCoordinator
    /**
     * The binding is a nullable String, so Dagger requires a nullable String? injection site to
     * receive it, and consumers must handle null.
     */
    fun getSourceId(): String?
}
