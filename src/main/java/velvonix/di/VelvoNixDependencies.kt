/*
 * Lists what VelvoNixComponent.Factory.create needs from the host, namely analytics, billing,
 * premium and LTO parameters, resources, store creation and a function from fragments to
 * FreezableState, and extends DependencyBase.
 */
package velvonix.di

import analytics.AnalyticsLogger
import androidx.fragment.app.Fragment
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.features.FreezableState
import app.store.StoreFactory
import ads.state.AdStateProvider
import app.consent.DependencyBase
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider

interface VelvoNixDependencies : DependencyBase {
    val analytics: AnalyticsLogger
    /**
     * Property names and types do not line up here; code reading this property gets a
     * BillingManager.
     */
    val featureRouter: BillingManager
    val featureScreenFactory: BillingIdsProvider
    val settingsRepository: PremiumParams
    val featureDataProvider: SubscriptionsCallback
    /**
     * Returns a function that builds a FreezableState from a list of fragments, not a handler
     * itself.
     */
    val fragmentsHandler: (List<Fragment>) -> FreezableState
    val coroutinesDispatchersProvider: AdStateProvider
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory
    val userSettingsRepository: LtoParams
}
