/*
 * Wires the paywall feature into the app: initialize() registers a lambda with
 * PaywallComponentHolder, and that lambda builds SubscriptionDependencies through
 * ComponentFactory.createWithDependencies. The billing store and premium-screens API are fetched
 * from ComponentRegistry at the time the lambda runs and are passed into the dependencies object.
 * Most members are getters that re-read appComponent on every access. SubscriptionLinks resolves
 * its two strings once, when it is constructed. SubscriptionNavigator opens FeedbackActivity when
 * an activity is created and swaps the root screen to the premium container when one is destroyed.
 */
package app.menu4

import android.app.Activity
import android.content.Intent
import ads.state.AdStateProvider
import ads3.InteractorLocator
import analytics.AnalyticsLogger
import app.analytics3.PaywallActivityListener
import app.analytics3.PaywallComponent
import app.analytics3.PaywallComponentHolder
import app.analytics3.PaywallStrings
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing.BillingStore
import app.billing4.SubscriptionsCallback
import app.features.VelvoNixDialogStarter
import app.features.PremiumScreens
import injection.appComponent
import injection.component
import app.logging.Logger
import app.premium.PremiumFragmentFactory
import app.registry.ComponentRegistry
import app.registry.Initializable
import app.store.StoreFactory
import cache.PrefsEditor
import co.telralio.synonix.Source
import co.telralio.subscription.common.UserPremiumParams
import com.common.support.FeedbackActivity
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import paywall2.PaywallDependencies
import privacy2.PrivacyConsentChecker
import promo2.ContentAdsCriterion
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider
import kotlinx.coroutines.flow.Flow
import navigation.RootNavigationComponent
import co.briroto.x.R

class SubscriptionModule : Initializable {

    /**
     * The lambda defers createSubscriptionScope, and with it the ComponentRegistry lookups, until
     * PaywallComponentHolder invokes it.
     */
    private fun registerSubscription() {
        PaywallComponentHolder.setDependencies {
            createSubscriptionScope()
        }
    }

    /**
     * Only paywallStateProvider and paywallIdProvider use the injected billingApi and velvoNixApi.
     * Every other member reads appComponent on each access.
     */
    class SubscriptionDependencies(
        private val holder: DependencyHolder<PaywallDependencies>,
        private val billingApi: BillingStore,
        private val velvoNixApi: PremiumScreens
    ) : PaywallDependencies {
        override val paywallRepository: ContentAdsCriterion
            get() = appComponent.contentAdsCriterion

        /**
         * A new SubscriptionNavigator is created on every read.
         */
        override val paywallConfig: PaywallActivityListener
            get() = SubscriptionNavigator()

        override val paywallAnalytics: AnalyticsLogger
            get() = appComponent.innerAnalytic.innerEventsTracker

        /**
         * billingApi.getBillingManager() is called again on every read.
         */
        override val paywallStateProvider: BillingManager
            get() = billingApi.getBillingManager()

        override val paywallNavigator: BillingIdsProvider
            get() = appComponent.billingIdsProvider

        override val paywallPrefs: PremiumParams
            get() = appComponent.paidSubscriptionCriterion

        override val paywallFeatureFlags: SubscriptionsCallback
            get() = appComponent.trialManager

        /**
         * Each read calls updateAccountWithFlow() again instead of returning a stored flow.
         */
        override val premiumStatusFlow: Flow<Boolean>
            get() = appComponent.featureProvider.updateAccountWithFlow()

        override val userPremiumParamsFlow: Flow<UserPremiumParams>
            get() = appComponent.authSessionManager.getUserPremiumParamsFlow()

        override val paywallUiProvider: PrivacyConsentChecker
            get() = appComponent.authSessionManager

        override val paywallSubscriptionStore: LtoParams
            get() = appComponent.limitedTimeOfferManager

        /**
         * Each read builds a new SubscriptionLinks, whose fields are filled in its constructor, so
         * every read captures the two strings current at that moment.
         */
        override val paywallPlatformProvider: PaywallStrings
            get() = SubscriptionLinks()

        override val paywallIdProvider: VelvoNixDialogStarter
            get() = velvoNixApi.getVelvoNixDialogStarter()

        override val prefsEditor: PrefsEditor
            get() = appComponent.prefs

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = appComponent.coroutinesDispatchersProvider

        override val resourcesProvider: ResourceProvider
            get() = appComponent.resourcesProvider

        override val storeFactory: StoreFactory
            get() = appComponent.storeFactory

        /**
         * The privacy policy link comes from the string resource and the support link from the
         * interactor. title returns the support link and subtitle returns the privacy policy link.
         */
        private class SubscriptionLinks : PaywallStrings {

            private val privacyPolicyUrl: String =
                appComponent.context.getString(R.string.privacy_policy_link)

            private val supportLink: String =
                InteractorLocator.getInteractor().supportUrl

            override val title: String
                get() = supportLink

            override val subtitle: String
                get() = privacyPolicyUrl
        }

        private class SubscriptionNavigator : PaywallActivityListener {

            /**
             * The intent targets FeedbackActivity and is started from the created activity, with
             * its action set to "subscription_improvements".
             */
            override fun onActivityCreated(activity: Activity) {
                activity.startActivity(
                    Intent(activity, FeedbackActivity::class.java)
                        .apply { action = "subscription_improvements" }
                )
            }

            /**
             * The component lookup and the replace call both use safe calls. If the activity has
             * no RootNavigationComponent, or its controller is null, nothing happens. Otherwise
             * the current screen is replaced with the premium container, tagged with
             * Source.PAYWALL.
             */
            override fun onActivityDestroyed(activity: Activity) {
                val rootNav =
                    activity.component<RootNavigationComponent?>()?.rootNavigationController

                rootNav?.replaceScreen(
                    PremiumFragmentFactory.getPremiumContainerScreen(Source.PAYWALL)
                )
            }
        }
    }

    /**
     * The billing store is passed as dependency and the billing component as extra. The factory
     * lambda receives the holder followed by those two values, in that order, and passes them on
     * to createSubscriptionComponent.
     */
    private fun createSubscriptionScope(): PaywallDependencies {
        return ComponentFactory.createWithDependencies(
            dependency = ComponentRegistry.googleBillingFeature.getBilling(),
            extra = ComponentRegistry.billingFeature.getComponent(),
            factory = { holder: DependencyHolder<PaywallDependencies>, billingApi: BillingStore, velvoNixApi: PremiumScreens ->
                createSubscriptionComponent(holder, billingApi, velvoNixApi)
            }
        )
    }

    private fun createSubscriptionComponent(
        holder: DependencyHolder<PaywallDependencies>,
        billingApi: BillingStore,
        velvoNixApi: PremiumScreens
    ): PaywallDependencies {
        return SubscriptionDependencies(
            holder = holder,
            billingApi = billingApi,
            velvoNixApi = velvoNixApi
        )
    }

    /**
     * Nothing is cached here, so each read asks PaywallComponentHolder for the component.
     */
    val subscriptionModule: PaywallComponent
        get() = PaywallComponentHolder.getComponent()

    override fun initialize() {
        Logger.trace()
        registerSubscription()
    }
}
