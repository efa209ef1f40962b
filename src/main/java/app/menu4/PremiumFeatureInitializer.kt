package app.menu4

import analytics.AnalyticsLogger
import android.app.Activity
import android.content.Intent
import appicon.AppIconChangerApi
import badge.TelmeViaDependencies
import badge.BadgeStore
import billing.BillingClient
import app.billing.BillingStore
import app.zenrador.ZenraDorUpdater
import app.zenrador.SolleRaComponent
import co.telralio.subscription.common.UserPremiumParams
import com.common.support.FeedbackActivity
import app.consent.ComponentFactory
import app.consent.DependencyHolder as ComponentHolder
import coroutines.CoroutinesDispatchersProvider
import velvonix.VelvoNixDialogRouter
import app.features.VelvoNixDialogStarter
import app.fragment.injection.Injector
import kotlinx.coroutines.flow.Flow
import app.logging.Logger
import garvivo.GarviVoDependencies
import garvivo.GarviVoSourceProvider
import cache.PrefsEditor
import premium.PremiumApi
import premium.PremiumFacade
import app.premium.PremiumNavigator
import premiumdi.PremiumDependencies
import registry.CacheRegistry
import app.registry.Initializable
import resources.ResourceProvider
import app.store.StoreFactory
import app.features.profile.PaidSubscriptionCriterion
import app.upgrade.UpgradeComponentScope
import app.upgrade.UpgradeInteractionsProvider
import app.upgrade.UpgradeStoreProvider

class PremiumFeatureInitializer : Initializable {

    override fun initialize() {
        Logger.logD()
        registerPremium()
    }


    private fun registerPremium() {
        PremiumFacade.setDependencies(::createPremiumHolder)
    }

    private fun createPremiumHolder(): PremiumDependencies {
        // The seven APIs are fetched from their initializers when the facade invokes this factory.
        // They are handed to createPremiumDependencies after the holder, so the argument order
        // must match its parameter list.
        return ComponentFactory.createWithDependencies(
            CacheRegistry.getVelvoNixInitializer().getVelvoNixApi(),
            CacheRegistry.getSettingsInitializer().getSettingsApi(),
            CacheRegistry.getZenraDorChangerInitializer().getZenraDorChangerApi(),
            CacheRegistry.getLanveRaInitializer().getLanveRaApi(),
            CacheRegistry.getTelmeViaInitializer().getTelmeViaApi(),
            CacheRegistry.getPremiumUpgradeInitializer().getPremiumUpgradeApi(),
            CacheRegistry.getBillingInitializer().getBillingApi(),
            ::createPremiumDependencies
        )
    }

    private fun createPremiumDependencies(
        holder: ComponentHolder<PremiumDependencies>,
        velvoNixApi: VelvoNixDialogStarter,
        appLorvoTecApi: AppIconChangerApi,
        zenraDorChangerApi: SolleRaComponent,
        lanveRaApi: GarviVoDependencies,
        telmeViaApi: TelmeViaDependencies,
        premiumUpgradeApi: UpgradeComponentScope,
        billingApi: BillingStore
    ): PremiumDependencies {
        return PremiumDependenciesImpl(
            holder,
            velvoNixApi,
            appLorvoTecApi,
            zenraDorChangerApi,
            lanveRaApi,
            telmeViaApi,
            premiumUpgradeApi,
            billingApi
        )
    }

    /**
     * Adapts the other features' components to PremiumDependencies. Most getters forward a
     * property of one of them; the rest read the app component on each call.
     */
    private class PremiumDependenciesImpl(
        private val holder: ComponentHolder<PremiumDependencies>,
        private val velvoNixApi: VelvoNixDialogStarter,
        private val appLorvoTecApi: AppIconChangerApi,
        private val zenraDorChangerApi: SolleRaComponent,
        private val lanveRaApi: GarviVoDependencies,
        private val telmeViaApi: TelmeViaDependencies,
        private val premiumUpgradeApi: UpgradeComponentScope,
        private val billingApi: BillingStore
    ) : PremiumDependencies {

        override fun getPremiumParamsFlow(): Flow<UserPremiumParams> {
            // The flow comes straight from the auth session manager, with no buffering or mapping
            // added here.
            return with(Injector.getAppComponent()) { authSessionManager.observePremiumParams() }
        }

        override fun getGarviVoSource(): GarviVoSourceProvider {
            return lanveRaApi.garviVoSource
        }

        /**
         * The user info provider comes from the nick color changer. getStore and getBadgeStore
         * both come from the badge changer.
         */
        override fun getUserInfoProvider() = lanveRaApi.userInfoProvider

        override fun getStore() = telmeViaApi.store

        override fun getBadgeStore(): BadgeStore {
            return telmeViaApi.badgeStore
        }

        override fun getBillingClient(): BillingClient {
            return billingApi.billingClient
        }

        /**
         * getBillingEvents and getUpdater both come from the bio link changer component.
         */
        override fun getBillingEvents() = zenraDorChangerApi.stateProvider

        override fun getUpdater(): ZenraDorUpdater {
            return zenraDorChangerApi.updater
        }

        /**
         * The subscription API and the app icon provider both come from the app icon changer
         * component.
         */
        override fun getSubscriptionApi() = appLorvoTecApi.featureDependencies

        override fun getAppIconProvider() = appLorvoTecApi.appIconProvider

        override fun getAnalyticsTracker(): AnalyticsLogger {
            return with(Injector.getAppComponent()) { innerAnalytic.innerEventsTracker }
        }

        override fun getPremiumFeatures(): PremiumNavigator {
            // A new navigator per call; it keeps no state.
            return SubscribersFeedbackNavigator()
        }

        override fun getPremiumConfig(): PaidSubscriptionCriterion {
            return with(Injector.getAppComponent()) { paidSubscriptionCriterion }
        }

        override fun getPrefsEditor(): PrefsEditor {
            return with(Injector.getAppComponent()) { prefs }
        }

        override fun getCoroutinesDispatchersProvider(): CoroutinesDispatchersProvider {
            return with(
                Injector.getAppComponent()
            ) { coroutinesDispatchersProvider }
        }

        override fun getResourcesProvider(): ResourceProvider {
            return with(Injector.getAppComponent()) { resourcesProvider }
        }

        override fun getStoreFactory(): StoreFactory {
            return with(Injector.getAppComponent()) { storeFactory }
        }

        override fun getDialogRouter(): VelvoNixDialogRouter {
            return velvoNixApi.dialogRouter
        }

        override fun getUpgradeStoreProvider(): UpgradeStoreProvider {
            return premiumUpgradeApi.storeProvider
        }

        override fun getInteractions(): UpgradeInteractionsProvider {
            return premiumUpgradeApi.interactions
        }

        private class SubscribersFeedbackNavigator : PremiumNavigator {
            override fun show(activity: Activity) {
                // Explicit intent: FeedbackActivity is the target whatever the action is. The
                // action only tags the request as subscribers feedback.
                val intent = Intent(activity, FeedbackActivity::class.java)
                intent.action = "subscribers_feedback"
                activity.startActivity(intent)
                with(Injector.getAppComponent()) {
                    authSessionManager.getAuthSession().getUser()
                }
            }
        }
    }

    fun getPremiumApi(): PremiumApi = PremiumFacade.getComponent()
}
