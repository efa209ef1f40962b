/*
 * Static entry points that turn a PaywallComponent into a FragmentBuilder for each paywall screen,
 * and build the PaywallCoordinator used for paywall navigation. The abstract class holds no state
 * and every function sits in its companion object. Each builder function only forwards the
 * component to that fragment's own builder or createProvider.
 */
package paywall.component2

import androidx.appcompat.app.AppCompatActivity
import app.analytics3.PaywallActivityListener
import app.telmevia.providers.FragmentBuilder
import app.billing.BillingManager
import app.features.VelvoNixDialogStarter
import co.telralio.paywall.ui.limitedtimeoffer.platform.LtoFragment
import co.telralio.paywall.ui.paywall2.platform.Paywall2Fragment
import co.telralio.paywall.ui.paywall3.platform.Paywall3Fragment
import co.telralio.paywall.ui.paywall4.platform.Paywall4Fragment
import paywall.coordinator.PaywallCoordinator
import privacy2.PrivacyConsentChecker
import promo2.ContentAdsCriterion
import app.navigation2.FlowRouter

abstract class PaywallFragmentFactory {
    companion object {

        /**
         * Paywall2 and Paywall3 receive the same component, since both read the dependency
         * interface it extends.
         */
        fun paywall2(component: PaywallComponent): FragmentBuilder<*> =
            Paywall2Fragment.builder(component)

        fun paywall3(component: PaywallComponent): FragmentBuilder<*> =
            Paywall3Fragment.createProvider(component)

        fun paywall4(component: PaywallComponent): FragmentBuilder<*> =
            Paywall4Fragment.createProvider(component)

        fun lto(component: PaywallComponent): FragmentBuilder<*> =
            LtoFragment.builder(component)

        /**
         * Each argument goes by name to PaywallCoordinator. authManager, billingManager,
         * paywallNavigation, velvoNixDialogStarter and adsDisableManager match PaywallDependencies
         * properties by name and type, so a caller can pass them straight from there, while
         * activity and router come from elsewhere.
         */
        fun createNavigation(
            activity: AppCompatActivity,
            router: FlowRouter,
            authManager: PrivacyConsentChecker,
            billingManager: BillingManager,
            paywallNavigation: PaywallActivityListener,
            velvoNixDialogStarter: VelvoNixDialogStarter,
            adsDisableManager: ContentAdsCriterion,
        ) =
            PaywallCoordinator(
                activity = activity,
                router = router,
                authManager = authManager,
                billingManager = billingManager,
                paywallNavigation = paywallNavigation,
                velvoNixDialogStarter = velvoNixDialogStarter,
                adsDisableManager = adsDisableManager,
            )
    }
}
