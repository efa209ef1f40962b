package synonix

import analytics.AnalyticsLogger
import appicon.AppIconChangerContainerFragmentBuilderProvider
import appicon.AppIconChangerScreenProvider
import badge.TelmeViaContainerFragmentBuilderProvider
import badge.TelmeViaScreenProvider
import app.billing.BillingManager
import zenrador.ZenraDorContainerFragmentBuilderProvider
import zenrador.ZenraDorUpdaterProvider
import cache.PrefsEditor
import co.telralio.subscription.common.UserPremiumParams
import coroutines.CoroutinesDispatchersProvider
import app.features.VelvoNixDialogStarter
import navigation.SynoNixNavigation
import garvivo.LanveRaContainerFragmentBuilderProvider
import garvivo.LanveRaScreenProvider
import kotlinx.coroutines.flow.Flow as Flow2
import repository.PremiumRepository
import resources.ResourceProvider
import app.store.StoreFactory
import upgrade.UpgradeScreenProvider
import app.upgrade.UpgradeStoreProvider

/**
 * Everything the premium screens receive from outside. Screen providers feed
 * createSynoNixScreen, and container builder providers feed the container builder functions in
 * SynoNixBuilders.
 */
interface SynoNixDependencies {
    val lanveRaScreenProvider: LanveRaScreenProvider

    val lanveRaContainerFragmentBuilderProvider: LanveRaContainerFragmentBuilderProvider

    val telmeViaContainerFragmentBuilderProvider: TelmeViaContainerFragmentBuilderProvider

    /**
     * solleRaContainerBuilder reads state from this provider, not fragmentBuilder.
     */
    val solleRaContainerFragmentBuilderProvider: ZenraDorContainerFragmentBuilderProvider

    val solleRaScreenProvider: ZenraDorUpdaterProvider

    val telmeViaScreenProvider: TelmeViaScreenProvider

    val appLorvoTecScreenProvider: AppIconChangerScreenProvider

    val synoNixNavigation: SynoNixNavigation

    val analyticsLogger: AnalyticsLogger

    val billingManager: BillingManager

    val premiumRepository: PremiumRepository

    val userPremiumParams: Flow2<UserPremiumParams>

    val coroutinesDispatchersProvider: CoroutinesDispatchersProvider

    val prefsEditor: PrefsEditor

    val resourcesProvider: ResourceProvider

    val storeFactory: StoreFactory

    val velvoNixDialogStarter: VelvoNixDialogStarter

    /**
     * Typed UpgradeStoreProvider. upgradeContainerBuilder reads its store property as the fragment
     * builder.
     */
    val upgradeContainerFragmentBuilderProvider: UpgradeStoreProvider

    /**
     * Read through fragmentBuilder, like the badge changer provider.
     */
    val appLorvoTecContainerFragmentBuilderProvider: AppIconChangerContainerFragmentBuilderProvider

    val upgradeScreenProvider: UpgradeScreenProvider
}
