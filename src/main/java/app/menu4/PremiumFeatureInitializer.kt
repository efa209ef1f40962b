/*
 * Registers with PremiumFacade a factory that assembles PremiumDependencies from seven feature
 * components looked up in ComponentRegistry, plus services on the app component. When the facade
 * calls createPremiumHolder, the lookups run and ComponentFactory.createWithDependencies receives
 * them along with createPremiumDependencies. That function wraps the holder and the seven
 * components in PremiumDependenciesImpl. Each property there is a getter that forwards to one of
 * those components, or to Injector.getAppComponent(), at the moment it is read, so nothing is
 * cached. getPremiumApi reads the resulting component back from the facade.
 */
package app.menu4

import analytics.AnalyticsLogger
import android.app.Activity
import android.content.Intent
import appicon.AppIconChangerApi
import badge.BadgeComponent
import app.billing.BillingManager
import app.billing.BillingStore
import app.zenrador.ZenraDorUpdater
import app.zenrador.SolleRaComponent
import co.telralio.subscription.common.UserPremiumParams
import com.common.support.FeedbackActivity
import app.consent.ComponentFactory
import app.consent.DependencyHolder as ComponentHolder
import app.features.PremiumScreens
import app.features.VelvoNixDialogStarter
import app.fragment.injection.Injector
import kotlinx.coroutines.flow.Flow
import app.logging.Logger
import garvivo.GarviVoDependencies
import garvivo.GarviVoSourceProvider
import garvivo.GarviVoStoreProvider
import app.zenrador.ContainerStateProvider
import coroutines.CoroutinesDispatchersProvider
import promo2.PremiumParams
import purchase.PurchaseSource
import purchase.PurchaseStore
import subscriptions.PremiumConfig
import subscriptions.SubscriptionApi
import cache.PrefsEditor
import premium.PremiumApi
import premium.PremiumFacade
import app.premium.PremiumNavigator
import app.premium.di.PremiumDependencies
import app.registry.ComponentRegistry
import app.registry.Initializable
import resources.ResourceProvider
import app.store.StoreFactory
import app.upgrade.UpgradeComponentScope
import app.upgrade.UpgradeInteractionsProvider
import app.upgrade.UpgradeStoreProvider

class PremiumFeatureInitializer : Initializable {

    override fun initialize() {
        Logger.logD()
        registerPremium()
    }


    private fun registerPremium() {
        // Only the reference is stored; the registry lookups below run when PremiumFacade invokes
        // it.
        PremiumFacade.setDependencies(::createPremiumHolder)
    }

    private fun createPremiumHolder(): PremiumDependencies {
        // Positional wiring: the seven registry values line up with the createPremiumDependencies
        // parameters in order. So billingFeature becomes velvoNixApi, settingsFeature2 becomes
        // appLorvoTecApi, and googleBillingFeature becomes billingApi. Reordering one list without
        // the other changes which component feeds which parameter.
        return ComponentFactory.createWithDependencies(
            ComponentRegistry.billingFeature.getComponent(),
            ComponentRegistry.settingsFeature2.getSettingsApi(),
            ComponentRegistry.zenraDorModule.zenraDorModule,
            ComponentRegistry.garviVoFeature.getComponent(),
            ComponentRegistry.badgeFeature.getComponent(),
            ComponentRegistry.premiumSubscriptionFeature.component,
            ComponentRegistry.googleBillingFeature.getBilling(),
            ::createPremiumDependencies
        )
    }

    private fun createPremiumDependencies(
        holder: ComponentHolder<PremiumDependencies>,
        velvoNixApi: PremiumScreens,
        appLorvoTecApi: AppIconChangerApi,
        zenraDorChangerApi: SolleRaComponent,
        lanveRaApi: GarviVoDependencies,
        telmeViaApi: BadgeComponent,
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
     * All eight constructor values are stored; the properties below pick which component, or the
     * app component, backs each dependency.
     */
    private class PremiumDependenciesImpl(
        private val holder: ComponentHolder<PremiumDependencies>,
        private val velvoNixApi: PremiumScreens,
        private val appLorvoTecApi: AppIconChangerApi,
        private val zenraDorChangerApi: SolleRaComponent,
        private val lanveRaApi: GarviVoDependencies,
        private val telmeViaApi: BadgeComponent,
        private val premiumUpgradeApi: UpgradeComponentScope,
        private val billingApi: BillingStore
    ) : PremiumDependencies {

        /**
         * Each read calls getUserPremiumParamsFlow again rather than returning a stored flow.
         */
        override val premiumParamsFlow: Flow<UserPremiumParams>
            get() = with(Injector.getAppComponent()) { authSessionManager.getUserPremiumParamsFlow() }

        /**
         * Both come from the nick color changer; the purchase store and source come from the badge
         * changer.
         */
        override val premiumRepository: GarviVoSourceProvider
            get() = lanveRaApi.userInfoProvider

        override val premiumSettings: GarviVoStoreProvider
            get() = lanveRaApi.storeProvider

        override val purchaseStore: PurchaseStore
            get() = telmeViaApi.store

        override val purchaseSource: PurchaseSource
            get() = telmeViaApi.badgeStore

        /**
         * billingClient and billingEvents both come from the bio link changer component.
         */
        override val billingClient: ContainerStateProvider
            get() = zenraDorChangerApi.getStateProvider()

        override val billingEvents: ZenraDorUpdater
            get() = zenraDorChangerApi.getUpdater()

        /**
         * The subscription API and the premium config both come from the app icon changer
         * component.
         */
        override val subscriptionApi: SubscriptionApi
            get() = appLorvoTecApi.featureDependencies

        override val premiumConfig: PremiumConfig
            get() = appLorvoTecApi.appIconProvider

        /**
         * networkProvider is the BillingManager of the component passed last in
         * createPremiumHolder.
         */
        override val networkProvider: BillingManager
            get() = billingApi.getBillingManager()

        override val dispatchers: AnalyticsLogger
            get() = with(Injector.getAppComponent()) { innerAnalytic.innerEventsTracker }

        /**
         * Each read builds a new SubscribersFeedbackNavigator; it holds no state, so any instance
         * behaves the same.
         */
        override val premiumFeatures: PremiumNavigator
            get() = SubscribersFeedbackNavigator()

        /**
         * analyticsTracker is typed PremiumParams and backed by paidSubscriptionCriterion, the
         * same criterion MenuFeatureInitializer checks for the paid badge.
         */
        override val analyticsTracker: PremiumParams
            get() = with(Injector.getAppComponent()) { paidSubscriptionCriterion }

        override val prefsEditor: PrefsEditor
            get() = with(Injector.getAppComponent()) { prefs }

        override val coroutinesDispatchersProvider: CoroutinesDispatchersProvider
            get() = with(
                Injector.getAppComponent()
            ) { coroutinesDispatchersProvider }

        override val resourcesProvider: ResourceProvider
            get() = with(Injector.getAppComponent()) { resourcesProvider }

        override val storeFactory: StoreFactory
            get() = with(Injector.getAppComponent()) { storeFactory }

        /**
         * dialogRouter, userRepository and walletRepository are fetched from velvoNixApi and
         * premiumUpgradeApi on each read.
         */
        override val dialogRouter: VelvoNixDialogStarter
            get() = velvoNixApi.getVelvoNixDialogStarter()

        override val userRepository: UpgradeStoreProvider
            get() = premiumUpgradeApi.getStoreProvider()

        override val walletRepository: UpgradeInteractionsProvider
            get() = premiumUpgradeApi.getInteractions()

        private class SubscribersFeedbackNavigator : PremiumNavigator {
            // Builds an explicit intent for FeedbackActivity, tags it with the
            // subscribers_feedback action and starts it from the passed activity, so the feedback
            // screen opens on top of it.
            override fun show(activity: Activity) {
                val intent = Intent(activity, FeedbackActivity::class.java)
                intent.action = "subscribers_feedback"
                activity.startActivity(intent)
                with(Injector.getAppComponent()) {
                    authSessionManager.session.userInfo
                }
            }
        }
    }

    /**
     * Reads the component from PremiumFacade on each call; nothing is cached here.
     */
    fun getPremiumApi(): PremiumApi = PremiumFacade.getComponent()
}
