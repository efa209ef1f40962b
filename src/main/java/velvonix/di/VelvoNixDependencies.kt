package velvonix.di

import analytics.AnalyticsLogger
import androidx.fragment.app.Fragment
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.features.FragmentsHandler
import app.store.StoreFactory
import ads.state.AdStateProvider
import app.consent.DependencyBase
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * These are the objects the features info component takes from its host. Getter names do not match
 * their return types; for example, getFeatureRouter returns BillingManager. Wire each getter by
 * its type.
 */
interface VelvoNixDependencies : DependencyBase {
    fun getAnalytics(): AnalyticsLogger
    fun getFeatureRouter(): BillingManager
    fun getFeatureScreenFactory(): BillingIdsProvider
    fun getSettingsRepository(): PremiumParams
    fun getFeatureDataProvider(): SubscriptionsCallback
    /**
     * Returns a function that builds a FragmentsHandler from a list of fragments, not a handler
     * itself.
     */
    fun getFragmentsHandler(): (List<Fragment>) -> FragmentsHandler
    fun getCoroutinesDispatchersProvider(): AdStateProvider
    fun getResourcesProvider(): ResourceProvider
    fun getStoreFactory(): StoreFactory
    fun getUserSettingsRepository(): LtoParams
}
