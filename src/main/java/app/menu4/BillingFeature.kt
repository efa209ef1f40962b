/*
 * Connects the premium module to app services and to the BillingStore that GoogleBillingFeature
 * provides. initialize gives PremiumComponent a provider lambda. When it runs,
 * createBillingComponentHolder fetches the store from ComponentRegistry.googleBillingFeature, and
 * ComponentFactory.createWithDependencies passes that store, with a holder, to a new BillingDeps.
 * BillingDeps looks up most values on Injector's app component at each read. It also supplies a
 * handler that freezes or unfreezes gallery screens found in a list of fragments.
 */
package app.menu4

import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import analytics.AnalyticsLogger
import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing.BillingStore
import app.billing4.SubscriptionsCallback
import app.features.FreezableState
import app.features.PremiumComponent
import app.features.PremiumScreens
import androidx.fragment.app.Fragment
import velvonix.di.VelvoNixDependencies
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import mobi.garlavel.gallery_new.NewGalleryFragment
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider
import app.registry.ComponentRegistry

class BillingFeature : Initializable {

    private fun registerBilling() {
        PremiumComponent.setComponentProvider {
            createBillingComponentHolder()
        }
    }

    /**
     * getBilling is called each time the provider lambda runs, not during initialize, so
     * ComponentRegistry.googleBillingFeature has to be reachable by then.
     */
    private fun createBillingComponentHolder(): VelvoNixDependencies =
        ComponentFactory.createWithDependencies(ComponentRegistry.googleBillingFeature.getBilling()) { holder, api ->
            createBillingDeps(holder, api)
        }

    private fun createBillingDeps(
        holder: DependencyHolder<VelvoNixDependencies>,
        billingApi: BillingStore
    ): VelvoNixDependencies {

        return BillingDeps(holder, billingApi)
    }

    fun getComponent(): PremiumScreens = PremiumComponent.screens

    override fun initialize() {
        Logger.onInitialize()
        this.registerBilling()
    }

    /**
     * billingApi is fixed at construction, unlike the other values, which are looked up on each
     * read.
     */
    private class BillingDeps(
        private val holder: DependencyHolder<VelvoNixDependencies>,
        val billingApi: BillingStore,
    ) :
        VelvoNixDependencies {

        override val analytics: AnalyticsLogger
            get() = Injector.getAppComponent().innerAnalytic.innerEventsTracker

        /**
         * Delegates to the BillingStore given at construction, so the manager comes from whatever
         * GoogleBillingFeature handed over.
         */
        override val featureRouter: BillingManager
            get() = billingApi.getBillingManager()

        override val featureScreenFactory: BillingIdsProvider
            get() = Injector.getAppComponent().billingIdsProvider

        override val settingsRepository: PremiumParams
            get() = Injector.getAppComponent().paidSubscriptionCriterion

        override val featureDataProvider: SubscriptionsCallback
            get() = Injector.getAppComponent().trialManager

        /**
         * Each read returns a new lambda, and each call of that lambda wraps the given list in a
         * new GalleryPaywallCallbacks.
         */
        override val fragmentsHandler: (fragments: List<Fragment>) -> FreezableState
            get() = { fragments -> createPaywallCallbacks(fragments) }

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider

        override val resourcesProvider: ResourceProvider
            get() = Injector.getAppComponent().resourcesProvider

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        override val userSettingsRepository: LtoParams
            get() = Injector.getAppComponent().limitedTimeOfferManager

        private fun createPaywallCallbacks(fragments: List<Fragment>): FreezableState {
            return GalleryPaywallCallbacks(fragments)
        }

        /**
         * Holds the list passed in. freeze and clear act only on its NewGalleryFragment entries,
         * skip every other fragment, and do nothing for an empty list.
         */
        class GalleryPaywallCallbacks(
            private val fragments: List<Fragment>
        ) : FreezableState {

            override fun freeze() {
                fragments.filterIsInstance<NewGalleryFragment>().forEach {
                    it.galleryUXStateController.freeze()
                }
            }

            /**
             * clear calls unfreeze on each gallery controller, undoing what freeze did to the same
             * fragments.
             */
            override fun clear() {
                fragments.filterIsInstance<NewGalleryFragment>().forEach {
                    it.galleryUXStateController.unfreeze()
                }
            }
        }
    }
}
