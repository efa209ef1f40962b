/*
 * Declares, as read-only properties, everything the premium feature needs from its host: screen
 * and container providers for each sub-screen, navigation, analytics, billing, premium parameters
 * and a Flow of user premium parameters, coroutine dispatchers, preferences, resources, a store
 * factory, and purchase and subscription services. SynoNixComponent.Factory takes this interface
 * as its input when creating the component.
 */
package synonix

import analytics.AnalyticsLogger
import appicon.AppIconChangerContainerFragmentBuilderProvider
import appicon.AppIconChangerScreenProvider
import badge.TelmeViaContainerFragmentBuilderProvider
import badge.TelmeViaScreenProvider
import app.billing.BillingManager
import app.zenrador.ContainerStateProvider
import app.zenrador.ZenraDorUpdater
import cache.PrefsEditor
import co.telralio.subscription.common.UserPremiumParams
import coroutines.CoroutinesDispatchersProvider
import app.features.VelvoNixDialogStarter
import garvivo.GarviVoStoreProvider
import garvivo.GarviVoSourceProvider
import kotlinx.coroutines.flow.Flow
import promo2.PremiumParams
import purchase.PurchaseSource
import purchase.PurchaseStore
import resources.ResourceProvider
import subscriptions.PremiumConfig
import subscriptions.SubscriptionApi
import app.store.StoreFactory
import app.upgrade.UpgradeInteractionsProvider
import app.upgrade.UpgradeStoreProvider

/**
 * Everything the premium screens receive from outside. Screen providers feed
 * createSynoNixScreen, and container builder providers feed the container builder functions in
 * SynoNixBuilders.
 */
interface SynoNixDependencies {
    /**
     * Passed to createSynoNixScreen as lanveRaScreenProvider, despite the GarviVo type name.
     */
    val lanveRaScreenProvider: GarviVoSourceProvider

    /**
     * Read by lanveRaContainerBuilder, which returns its store.
     */
    val lanveRaContainerFragmentBuilderProvider: GarviVoStoreProvider

    val telmeViaContainerFragmentBuilderProvider: TelmeViaContainerFragmentBuilderProvider

    /**
     * solleRaContainerBuilder reads state from this provider, not fragmentBuilder.
     */
    val solleRaContainerFragmentBuilderProvider: ContainerStateProvider

    val solleRaScreenProvider: ZenraDorUpdater

    val telmeViaScreenProvider: TelmeViaScreenProvider

    val appLorvoTecScreenProvider: AppIconChangerScreenProvider

    /**
     * The app.premium navigator handed to createSynoNixScreen, distinct from the
     * ej.PremiumNavigator that function returns.
     */
    val synoNixNavigation: app.premium.PremiumNavigator

    val analyticsLogger: AnalyticsLogger

    val billingManager: BillingManager

    val premiumRepository: PremiumParams

    /**
     * A Flow, so consumers observe changes to user premium parameters rather than read a single
     * value.
     */
    val userPremiumParams: Flow<UserPremiumParams>

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val prefsEditor: PrefsEditor

    val resourcesProvider: ResourceProvider

    val storeFactory: StoreFactory

    val velvoNixDialogStarter: VelvoNixDialogStarter

    /**
     * upgradeContainerBuilder calls getStore() on this provider.
     */
    val upgradeContainerFragmentBuilderProvider: UpgradeStoreProvider

    val appLorvoTecContainerFragmentBuilderProvider: AppIconChangerContainerFragmentBuilderProvider

    /**
     * Feeds createSynoNixScreen's upgradeScreenProvider parameter.
     */
    val upgradeScreenProvider: UpgradeInteractionsProvider

    /** The premium component hands these on from its host for the purchase flow of the screens. */
    val purchaseStore: PurchaseStore

    val premiumConfig: PremiumConfig

    val purchaseSource: PurchaseSource

    val subscriptionApi: SubscriptionApi
}
