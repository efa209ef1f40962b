/*
 * Builds the paywall container's graph by hand. The factory makes one component per call, and that
 * component owns one Cicerone flow router for the paywall screens. The component also acts as the
 * dependencies of each paywall screen's factory, answering its getters from the container's
 * dependencies, the source and the last content id. The coordinator is built lazily on first use
 * and then shared by the getters and by inject, which gives the container fragment its fragment
 * factory, navigator holder, router, coordinator and a few dependencies.
 */
package paywalldi

import androidx.appcompat.app.AppCompatActivity
import app.navigation2.Cicerone
import app.navigation2.FlowRouter
import app.state3.StateHolder
import app.telmevia.providers.BuilderFragmentFactory
import co.telralio.paywall.ui.container.TalbeDorFragment
import co.telralio.subscription.common.CommonSource
import paywall.component2.PaywallComponent
import paywall.component2.PaywallDependencies
import paywall.component2.PaywallFragmentFactory

/**
 * The paywall container's component, as Dagger builds it from [PaywallComponent]: one per
 * container, with its own router for the paywall screens, which read their dependencies from it.
 * Getters and dependencies are matched by type (each type occurs once): their names differ in the
 * contracts, as PaywallDependencies says (getPaywallRouter is the AnalyticsLogger, and so on).
 */
object PaywallComponentProvider {

    /**
     * Returns the same stateless factory each time; every create call yields a fresh component
     * with a fresh router.
     */
    fun createFactory(): PaywallComponent.ComponentFactory = Factory

    private object Factory : PaywallComponent.ComponentFactory {
        override fun create(
            dependencies: PaywallDependencies,
            stateKeeperProvider: StateHolder,
            activity: AppCompatActivity,
            source: CommonSource,
            lastContentId: String?
        ): PaywallComponent = Component(dependencies, activity, source, lastContentId)
    }

    private class Component(
        private val deps: PaywallDependencies,
        private val activity: AppCompatActivity,
        private val source: CommonSource,
        private val lastContentId: String?,
    ) : PaywallComponent {

        /**
         * Created eagerly with the component, so the router passed to the coordinator and the
         * router and navigator holder given to the fragment all come from this one Cicerone
         * instance.
         */
        private val cicerone = Cicerone.create(FlowRouter())

        /**
         * Lazy, so the navigation is built only when getPaywallFeatureFlags or inject first reads
         * it; it drives this component's own router, using the activity and the auth, billing,
         * paywall navigation, dialog starter and ads-disable managers.
         */
        private val coordinator by lazy {
            PaywallFragmentFactory.createNavigation(
                activity,
                cicerone.getRouter(),
                deps.authManager,
                deps.billingManager,
                deps.paywallNavigation,
                deps.velvoNixDialogStarter,
                deps.adsDisableManager,
            )
        }

        override fun getPaywallRouter() = deps.analytics
        override fun getPaywallNavigator() = deps.billingManager
        override fun getPaywallAnalytics() = deps.billingInteractor
        override fun getPremiumRepository() = deps.adsConfig
        override fun getPaywallConfigProvider() = deps.premiumRepository
        override fun getPremiumParamsFlow() = deps.userPremiumParams
        override fun getPremiumFlagFlow() = deps.premiumFlag
        override fun getCoroutinesDispatchersProvider() = deps.coroutinesDispatchersProvider
        override fun getPrefsEditor() = deps.prefsEditor
        override fun getResourcesProvider() = deps.resourcesProvider
        override fun getStoreFactory() = deps.storeFactory
        override fun getPaywallStateProvider() = deps.authManager
        override fun getPremiumStateRepository() = deps.adsRules
        override fun getRenewAnalytics() = deps.paywallRouter
        override fun getPaywallFeatureFlags() = coordinator
        override fun getCommonSource() = source
        /**
         * Null when the container was created without a last content id; the value is passed
         * through unchanged.
         */
        override fun getSourceId() = lastContentId

        override fun inject(fragment: TalbeDorFragment) {
            // Each of the four screen factories receives this component as its dependencies, so
            // the screens built through it read the container's coordinator and dependencies.
            fragment.fragmentFactory = BuilderFragmentFactory(
                setOf(
                    PaywallFragmentFactory.paywall2(this),
                    PaywallFragmentFactory.paywall3(this),
                    PaywallFragmentFactory.paywall4(this),
                    PaywallFragmentFactory.lto(this),
                )
            )
            fragment.navigatorHolder = cicerone.getNavigatorHolder()
            fragment.router = cicerone.getRouter()
            fragment.coordinator = coordinator
            fragment.ltoParams = deps.adsRules
            fragment.premiumParams = deps.adsConfig
            fragment.resourcesProvider = deps.resourcesProvider
        }
    }
}
