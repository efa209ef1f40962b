/*
 * Lists what the paywall component takes from its host: analytics, resources, a store factory,
 * billing, a dialog coordinator, a paywall starter factory, a feature-flag flow, consent checking
 * and toasts.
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
import app.store.StoreFactory
import co.telralio.toast.ToastShowController
import coordinator.ActivationCoordinator
import paywallui.PaywallViewModel
import app.consent.DependencyBase
import privacy2.PrivacyConsentChecker
import resources.ResourceProvider
import kotlinx.coroutines.flow.Flow

interface PaywallDependencies : DependencyBase {
    val configProvider: AnalyticsLogger
    val resourcesProvider: ResourceProvider
    /**
     * ActivationCoordinator takes six type arguments: activity, container view, toast controller,
     * content starter, a no-argument callback and the view model.
     */
    val paywallDialogFactory: ActivationCoordinator<FragmentActivity, ViewGroup, ToastShowController, BoostContentStarter, () -> Unit, PaywallViewModel>
    val storeFactory: StoreFactory
    val billingManager: BillingManager
    val billingIdsProvider: BillingIdsProvider
    /**
     * VelvoNixExecutor passes getFallbackState() from this provider to its base executor.
     */
    val coroutinesDispatchersProvider: AdStateProvider
    /**
     * A function rather than an instance, so a starter is built for whichever activity is passed
     * in.
     */
    val paywallFactory: (AppCompatActivity) -> BoostContentStarter
    /**
     * A Flow, so consumers can observe the flag as it changes instead of reading it once.
     */
    val featureFlagFlow: Flow<Boolean>
    val privacyConsentChecker: PrivacyConsentChecker
    val toastManager: ToastShowController
}
