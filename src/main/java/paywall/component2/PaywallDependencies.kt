/*
 * Lists the services a paywall component takes from its host, each as a read-only property.
 * PaywallComponent.ComponentFactory.create takes one of these together with the activity, state
 * holder, source and last content id.
 */
package paywall.component2

import app.analytics3.PaywallActivityListener
import app.analytics3.PaywallStrings
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.features.VelvoNixDialogStarter
import analytics.AnalyticsLogger
import ads.state.AdStateProvider
import cache.PrefsEditor
import co.telralio.subscription.common.UserPremiumParams
import kotlinx.coroutines.flow.Flow
import app.store.StoreFactory
import privacy2.PrivacyConsentChecker
import promo2.ContentAdsCriterion
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider

interface PaywallDependencies {

    val paywallNavigation: PaywallActivityListener
    val analytics: AnalyticsLogger
    val billingManager: BillingManager
    val billingInteractor: BillingIdsProvider
    val adsConfig: PremiumParams
    val premiumRepository: SubscriptionsCallback
    /**
     * Premium state arrives as Flow values, not fixed snapshots.
     */
    val userPremiumParams: Flow<UserPremiumParams>
    /**
     * The property name and its AdStateProvider type differ; the type sets what callers can use.
     */
    val coroutinesDispatchersProvider: AdStateProvider
    val prefsEditor: PrefsEditor
    val resourcesProvider: ResourceProvider
    val storeFactory: StoreFactory
    /**
     * A Flow, like userPremiumParams, so consumers collect changes over time instead of reading
     * one value.
     */
    val premiumFlag: Flow<Boolean>
    /**
     * Typed as PrivacyConsentChecker. PaywallFragmentFactory.createNavigation takes a parameter of
     * the same name and type.
     */
    val authManager: PrivacyConsentChecker
    val adsRules: LtoParams
    val paywallRouter: PaywallStrings
    val velvoNixDialogStarter: VelvoNixDialogStarter
    val adsDisableManager: ContentAdsCriterion
}
