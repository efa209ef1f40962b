/*
 * Lists what the boost paywall needs from its host: analytics, billing, resources, store creation,
 * a boolean flow, consent checks, toasts and factories for screens and popups.
 */
package boost.paywall

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.boost.BoostContentStarter
import app.store.StoreFactory
import co.telralio.toast.ToastShowController
import coordinator.ActivationCoordinator
import kotlinx.coroutines.flow.Flow
import paywallui.PaywallViewModel
import privacy2.PrivacyConsentChecker
import resources.ResourceProvider

interface BoostPaywallDependencies {

    fun getAnalytics(): AnalyticsLogger

    fun getNavigator(): BillingManager

    fun getRouter(): BillingIdsProvider

    fun getCoroutinesDispatchersProvider(): AdStateProvider

    fun getResourcesProvider(): ResourceProvider

    fun getStoreFactory(): StoreFactory

    fun observePremium(): Flow<Boolean>

    fun getPreferences(): PrivacyConsentChecker

    /**
     * Returns a function, so the content starter is built for whichever activity is passed when it
     * is called.
     */
    fun getScreenFactory(): (AppCompatActivity) -> BoostContentStarter

    val toastManager: ToastShowController

    /**
     * The coordinator is typed by activity, container view, toast controller, content starter, a
     * callback and the paywall view model.
     */
    fun getPopupFactory(): ActivationCoordinator<FragmentActivity, ViewGroup, ToastShowController, BoostContentStarter, () -> Unit, PaywallViewModel>
}
