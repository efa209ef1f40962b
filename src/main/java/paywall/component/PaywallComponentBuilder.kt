/*
 * Hand-built PaywallComponent for the boost paywall. factory returns a singleton whose create
 * wraps PaywallDependencies in a new Component. The two PaywallModule entry points are built once,
 * while the Component is constructed, in declaration order: the dialog starter first, then the
 * state provider, which receives the component itself. Every other member reads its dependency on
 * each call, matched by type rather than by name.
 */
package paywall.component

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.boost.BoostContentStarter
import app.boost.BoostPaywallDialogStarter
import app.boost.BoostStateProvider
import app.store.StoreFactory
import co.telralio.toast.ToastShowController
import coordinator.ActivationCoordinator
import kotlinx.coroutines.flow.Flow
import paywallui.PaywallViewModel
import privacy2.PrivacyConsentChecker
import resources.ResourceProvider

/**
 * The boost paywall feature's component as Dagger would build it: the host's [PaywallDependencies]
 * handed on, by type, under the names the paywall dialog's graph reads, and the two entry points
 * of [PaywallModule].
 */
object PaywallComponentBuilder {

    fun factory(): PaywallComponent.ComponentFactory = Factory

    private object Factory : PaywallComponent.ComponentFactory {
        override fun create(dependencies: PaywallDependencies): PaywallComponent = Component(dependencies)
    }

    private class Component(private val dependencies: PaywallDependencies) : PaywallComponent {

        /**
         * Stored, so there is one per component. It is made from PaywallModule alone, without the
         * dependencies.
         */
        override val boostPaywallDialogStarter: BoostPaywallDialogStarter = PaywallModule.createPaywallRouter()

        /**
         * Receives this during construction. Every other member is a getter over dependencies and
         * is already usable, except boostPaywallStateProvider itself, which is still unset at that
         * point.
         */
        override val boostPaywallStateProvider: BoostStateProvider = PaywallModule.createPaywallLauncher(this)

        override val toastManager: ToastShowController
            get() = dependencies.toastManager

        /**
         * getAnalytics reads configProvider and getPreferences reads privacyConsentChecker; only
         * the types tie them together.
         */
        override fun getAnalytics(): AnalyticsLogger = dependencies.configProvider

        override fun getNavigator(): BillingManager = dependencies.billingManager

        override fun getRouter(): BillingIdsProvider = dependencies.billingIdsProvider

        override fun getCoroutinesDispatchersProvider(): AdStateProvider = dependencies.coroutinesDispatchersProvider

        override fun getResourcesProvider(): ResourceProvider = dependencies.resourcesProvider

        override fun getStoreFactory(): StoreFactory = dependencies.storeFactory

        override fun observePremium(): Flow<Boolean> = dependencies.featureFlagFlow

        override fun getPreferences(): PrivacyConsentChecker = dependencies.privacyConsentChecker

        /**
         * Returns the dependency's function as it is; this getter never calls it.
         */
        override fun getScreenFactory(): (AppCompatActivity) -> BoostContentStarter = dependencies.paywallFactory

        override fun getPopupFactory():
            ActivationCoordinator<FragmentActivity, ViewGroup, ToastShowController, BoostContentStarter, () -> Unit, PaywallViewModel> =
            dependencies.paywallDialogFactory
    }
}
