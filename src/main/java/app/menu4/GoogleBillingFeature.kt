/*
 * Builds the dependencies for the billing component and keeps the resulting BillingStore for other
 * features. initialize gives BillingComponentHolder a lambda. When it runs,
 * ComponentFactory.createWithDependencies takes the component from
 * ComponentRegistry.contextFeature and passes it to a new GoogleBillingDeps. getBilling returns
 * the store read from BillingComponentHolder through a LazyFactory wrapper. BillingFeature obtains
 * its BillingStore from there.
 */
package app.menu4

import android.content.Context
import app.billing.BillingComponentHolder
import app.billing.BillingCore
import app.billing.BillingIdsProvider
import app.billing.BillingStore
import billing2.Availability
import billing2.ContentSink
import app.billing3.BillingDependencies
import billing3.BillingComponent
import app.billing4.SubscriptionsCallback
import app.fragment.injection.Injector
import app.logging.Logger
import app.registry.Initializable
import app.store.StoreFactory
import analytics.AnalyticsLogger
import ads.state.AdStateProvider
import mobi.garlavel.billing.data.BillingApi
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import kotlinx.coroutines.flow.Flow
import lazyinit.LazyFactory
import app.registry.ComponentRegistry

class GoogleBillingFeature : Initializable {

    /**
     * createBilling runs only inside this lambda, and getBilling reads its result through value.
     */
    private val billing = LazyFactory.create {
        createBilling()
    }

    private fun createBilling(): BillingStore = BillingComponentHolder.getComponent()

    private fun registerGoogleBilling() {
        BillingComponentHolder.setDependencies { createGoogleBillingComponentHolder() }
    }

    /**
     * contextFeature's component is fetched each time this lambda runs, not during initialize.
     */
    private fun createGoogleBillingComponentHolder(): BillingDependencies =
        ComponentFactory.createWithDependencies(ComponentRegistry.contextFeature.getComponent()) { holder, api ->
            createGoogleBillingDeps(holder, api)
        }

    private fun createGoogleBillingDeps(
        holder: DependencyHolder<BillingDependencies>,
        googleBilling: BillingComponent
    ): BillingDependencies {
        return GoogleBillingDeps(holder, googleBilling)
    }

    fun getBilling(): BillingStore = billing.value

    override fun initialize() {
        Logger.onInitialize()
        this.registerGoogleBilling()
    }

    private class GoogleBillingDeps(
        private val holder: DependencyHolder<BillingDependencies>,
        private val googleBilling: BillingComponent
    ) :
        BillingDependencies {

        /**
         * Availability follows the login-state flow from the auth session manager, looked up again
         * on each read.
         */
        override val observeAvailability: Flow<Boolean>
            get() = Injector.getAppComponent().authSessionManager.getIsUserLoggedInFlow()
        override val billingApi: BillingApi
            get() = Injector.getAppComponent().retrofit.billingApi.value

        /**
         * Unlike the other values, one ContentEventSender is created per GoogleBillingDeps and
         * returned on every read of paymentFlow.
         */
        private val contentHandler = ContentEventSender()

        override val paymentFlow: ContentSink
            get() = contentHandler

        private class ContentEventSender : ContentSink {
            /**
             * Each accepted string is passed unchanged to secondaryStoreProvider.showNotification.
             */
            override fun accept(content: String) {
                Injector.getAppComponent().secondaryStoreProvider.showNotification(content)
            }
        }

        override val purchaseManager: AnalyticsLogger
            get() = Injector.getAppComponent().innerAnalytic.innerEventsTracker

        override val config: BillingIdsProvider
            get() = Injector.getAppComponent().billingIdsProvider

        override val analytics: SubscriptionsCallback
            get() = Injector.getAppComponent().trialManager
        override val context: Context
            get() = Injector.getAppComponent().context

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.getAppComponent().coroutinesDispatchersProvider

        override val storeFactory: StoreFactory
            get() = Injector.getAppComponent().storeFactory

        /**
         * Comes from the component given at construction rather than from Injector.
         */
        override val preferences: BillingCore
            get() = googleBilling.manager

        override val paymentRouter: Availability
            get() = Injector.getAppComponent().boostPostUpsellCriterion
    }
}
