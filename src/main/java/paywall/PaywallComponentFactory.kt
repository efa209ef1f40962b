/*
 * Hand-built PaywallComponent. getInstance returns a singleton factory whose create wraps a
 * PaywallDependencies in a new Component. Every member of the component is a getter that forwards
 * to a property of the dependencies object. Nothing is stored at creation, and each access reads
 * the property anew. Forwarding is matched by type, and member names often differ from the
 * dependency names they read; billingManager, for instance, reads paywallStateProvider.
 */
package paywall

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.analytics3.ComponentHolderProvider
import app.analytics3.PaywallActivityListener
import app.analytics3.PaywallStrings
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing4.SubscriptionsCallback
import app.features.VelvoNixDialogStarter
import app.store.StoreFactory
import app.telmevia.providers.FragmentBuilder
import cache.PrefsEditor
import co.telralio.paywall.ui.container.TalbeDorFragment
import co.telralio.subscription.common.UserPremiumParams
import kotlinx.coroutines.flow.Flow
import paywall2.PaywallComponent
import paywall2.PaywallDependencies
import privacy2.PrivacyConsentChecker
import promo2.ContentAdsCriterion
import promo2.LtoParams
import promo2.PremiumParams
import resources.ResourceProvider

/**
 * Builds the paywall feature's component by hand, as Dagger's generated factory would: the app's
 * paywall dependencies handed on to the paywall screens by type, and the paywall container as the
 * feature's screen.
 */
object PaywallComponentFactory {

    /**
     * Returns the same stateless factory each time; each create call builds a fresh Component.
     */
    fun getInstance(): PaywallComponent.Factory = Factory

    private object Factory : PaywallComponent.Factory {
        /**
         * No dependency is read here. The component reads from the dependencies only when one of
         * its members is asked for.
         */
        override fun create(dependencies: PaywallDependencies): PaywallComponent = Component(dependencies)
    }

    private class Component(private val deps: PaywallDependencies) : PaywallComponent {

        /**
         * holder is a getter, so every read makes a new TalbeDorFragment builder and passes this
         * component to it.
         */
        override val dependencies: ComponentHolderProvider = object : ComponentHolderProvider {
            override val holder: FragmentBuilder<*>
                get() = TalbeDorFragment.builder(this@Component)
        }

        /**
         * From here on, each getter re-reads deps on every access instead of keeping the value
         * from creation.
         */
        override val paywallNavigation: PaywallActivityListener get() = deps.paywallConfig
        override val analytics: AnalyticsLogger get() = deps.paywallAnalytics
        override val billingManager: BillingManager get() = deps.paywallStateProvider

        /**
         * The pairing goes by type only: billingInteractor reads paywallNavigator, adsConfig reads
         * paywallPrefs, and so on. When changing either interface, check that the types line up,
         * not the names.
         */
        override val billingInteractor: BillingIdsProvider get() = deps.paywallNavigator
        override val adsConfig: PremiumParams get() = deps.paywallPrefs
        override val premiumRepository: SubscriptionsCallback get() = deps.paywallFeatureFlags
        /**
         * Both flows, this one and premiumFlag, are handed on as they are, so collectors subscribe
         * to the dependency's flows directly.
         */
        override val userPremiumParams: Flow<UserPremiumParams> get() = deps.userPremiumParamsFlow
        override val coroutinesDispatchersProvider: AdStateProvider get() = deps.coroutinesDispatchersProvider
        override val prefsEditor: PrefsEditor get() = deps.prefsEditor
        override val resourcesProvider: ResourceProvider get() = deps.resourcesProvider
        override val storeFactory: StoreFactory get() = deps.storeFactory
        override val premiumFlag: Flow<Boolean> get() = deps.premiumStatusFlow
        override val authManager: PrivacyConsentChecker get() = deps.paywallUiProvider
        override val adsRules: LtoParams get() = deps.paywallSubscriptionStore
        override val paywallRouter: PaywallStrings get() = deps.paywallPlatformProvider
        override val velvoNixDialogStarter: VelvoNixDialogStarter get() = deps.paywallIdProvider
        override val adsDisableManager: ContentAdsCriterion get() = deps.paywallRepository
    }
}
