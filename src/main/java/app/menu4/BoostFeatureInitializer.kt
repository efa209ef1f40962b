/*
 * Registers a provider with PaywallFeature that builds the paywall's dependencies on demand. Most
 * of those dependencies come from the app-wide Injector.appComponent, and the billing parts come
 * from a BillingStore obtained through ComponentFactory. initialize only logs and registers the
 * provider, and nothing is built until the provider lambda is invoked. The resulting
 * BoostDependencies forwards app services through getters and supplies two factories: one turns an
 * activity into a LansaRaStarter, and the other wraps a dialog's activity, root view, toast
 * controller, starter and dismiss callback into LansaRaCallbacks. LansaRaCallbacks sends a boost
 * request to the starter, then dismisses the dialog, and shows toasts against the given root view.
 */
package app.menu4

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import app.billing.BillingStore
import app.boost.BoostContentStarter
import app.boost.BoostFeatureComponent
import app.fragment.injection.Injector
import app.logging.Logger
import app.paywall.feature.PaywallFeature
import app.registry.ComponentRegistry
import app.registry.Initializable
import app.store.StoreFactory
import app.toast.ToastMessage
import analytics.AnalyticsLogger
import boostactivity.BoostActivityComponent
import injection.component
import co.telralio.boost.common.models.BoostScreenName
import co.telralio.toast.ToastShowController
import coordinator.ActivationCoordinator
import paywallui.PaywallViewModel
import app.consent.ComponentFactory
import app.consent.DependencyHolder
import paywall.component.PaywallDependencies
import privacy2.PrivacyConsentChecker
import resources.ResourceProvider
import kotlinx.coroutines.flow.Flow

class BoostFeatureInitializer : Initializable {

    override fun initialize() {
        Logger.logInit()
        registerComponent()
    }

    private fun registerComponent() {
        // The lambda is handed over, not its result, so buildComponent and its getBilling call run
        // each time the provider is invoked, not during initialize.
        PaywallFeature.setDependenciesProvider { buildComponent() }
    }

    private fun buildComponent(): PaywallDependencies {
        // getBilling() is evaluated before createWithDependencies is entered. The trailing lambda
        // receives the DependencyHolder and BillingStore that the factory supplies and wraps them
        // in BoostDependencies.
        return ComponentFactory.createWithDependencies(ComponentRegistry.googleBillingFeature.getBilling()) { context, billingStore: BillingStore ->
            buildComponentFor(context, billingStore)
        }
    }

    private fun buildComponentFor(
        context: DependencyHolder<PaywallDependencies>,
        billingStore: BillingStore
    ): PaywallDependencies {
        return BoostDependencies(
            holder = context,
            billingStore = billingStore
        )
    }

    /**
     * Implements PaywallDependencies by delegation: app-wide services come from
     * Injector.appComponent, and billingManager comes from the BillingStore passed in.
     */
    private class BoostDependencies(
        private val holder: DependencyHolder<PaywallDependencies>,
        private val billingStore: BillingStore
    ) : PaywallDependencies {

        /**
         * Every getter here reads Injector.appComponent again on each access, so no service is
         * cached in this object.
         */
        override val configProvider: AnalyticsLogger
            get() = Injector.appComponent.innerAnalytic.innerEventsTracker

        override val featureFlagFlow: Flow<Boolean>
            get() = Injector.appComponent.featureProvider.updateAccountWithFlow()

        override val privacyConsentChecker: PrivacyConsentChecker
            get() = Injector.appComponent.authSessionManager

        override val resourcesProvider: ResourceProvider
            get() = Injector.appComponent.resourcesProvider

        override val coroutinesDispatchersProvider: AdStateProvider
            get() = Injector.appComponent.coroutinesDispatchersProvider

        /**
         * Read from billingStore on each access, so it returns whatever getBillingManager gives at
         * that moment.
         */
        override val billingManager: BillingManager
            get() = billingStore.getBillingManager()

        /**
         * Each invocation builds a new LansaRaStarter, which resolves the activity's
         * BoostActivityComponent right away rather than at start.
         */
        override val paywallFactory: (AppCompatActivity) -> BoostContentStarter
            get() = { activity ->
                createActivationStarter(activity = activity)
            }

        /**
         * Each read builds a new ActivationCoordinator. Its lambda parameters follow the
         * type-argument order (activity, root view, toast controller, starter, dismiss), while
         * createActivationCallbacks takes them in a different order, so the named arguments below
         * keep each value in its right slot.
         */
        override val paywallDialogFactory:
                ActivationCoordinator<FragmentActivity, ViewGroup, ToastShowController, BoostContentStarter, () -> Unit, PaywallViewModel>
            get() = ActivationCoordinator {
                    activity,
                    rootView,
                    toastShowController,
                    lansaRaDialogStarterProxy,
                    dismissAllowingStateLoss,
                ->
                createActivationCallbacks(
                    fragmentActivity = activity,
                    lansaRaDialogStarterProxy = lansaRaDialogStarterProxy,
                    dismissAllowingStateLoss = dismissAllowingStateLoss,
                    toastShowController = toastShowController,
                    rootView = rootView,
                )
            }

        override val storeFactory: StoreFactory
            get() = Injector.appComponent.storeFactory

        override val toastManager: ToastShowController
            get() = Injector.appComponent.toastShowController

        override val billingIdsProvider: BillingIdsProvider
            get() = Injector.appComponent.billingIdsProvider

        private fun createActivationStarter(
            activity: AppCompatActivity
        ): LansaRaStarter {
            return LansaRaStarter(activity = activity)
        }

        private fun createActivationCallbacks(
            fragmentActivity: FragmentActivity,
            lansaRaDialogStarterProxy: BoostContentStarter,
            toastShowController: ToastShowController,
            dismissAllowingStateLoss: () -> Unit,
            rootView: ViewGroup
        ): LansaRaCallbacks {
            return LansaRaCallbacks(
                lansaRaDialogStarterProxy = lansaRaDialogStarterProxy,
                dismissAllowingStateLoss = dismissAllowingStateLoss,
                fragmentActivity = fragmentActivity,
                rootView = rootView,
                toastShowController = toastShowController
            )
        }

        private class LansaRaStarter(
            private val activity: AppCompatActivity
        ) : BoostContentStarter {

            /**
             * Resolved when the LansaRaStarter is constructed. The !! throws NullPointerException
             * if the activity yields no BoostActivityComponent, so the factory must only be given
             * activities that provide one.
             */
            private val starter = activity.component<BoostActivityComponent>()!!
                .lansaRaDialogStarter

            override fun start(
                fragmentManager: FragmentManager,
                contentId: String,
                contentUrl: String,
                feedName: String,
                boostScreenName: BoostScreenName
            ) {
                // Shows the dialog on the activity's own supportFragmentManager, passing the
                // content id, URL, feed name and screen name through unchanged.
                starter.show(
                    activity.supportFragmentManager,
                    contentId,
                    contentUrl,
                    feedName,
                    boostScreenName
                )
            }
        }

        /**
         * Adapts the paywall view model calls to one dialog: boost requests go to the starter
         * proxy, and toasts go to the controller bound to this dialog's rootView.
         */
        private class LansaRaCallbacks(
            private val lansaRaDialogStarterProxy: BoostContentStarter,
            private val fragmentActivity: FragmentActivity,
            private val dismissAllowingStateLoss: () -> Unit,
            private val toastShowController: ToastShowController,
            private val rootView: ViewGroup,
        ) : PaywallViewModel {
            override fun startBoost(
                contentId: String,
                contentUrl: String,
                feedName: String,
                source: BoostScreenName
            ) {
                // The boost is started first, and the dialog is dismissed only after start
                // returns. If start throws, dismissAllowingStateLoss is never reached.
                lansaRaDialogStarterProxy.start(
                    fragmentActivity.supportFragmentManager,
                    contentId,
                    contentUrl,
                    feedName,
                    source
                )
                dismissAllowingStateLoss()
            }

            override fun showToast(toast: ToastMessage) {
                toastShowController.show(toast = toast, rootView = rootView)
            }
        }
    }

    /**
     * Read from PaywallFeature.getFeature() on each access and not stored in this initializer.
     */
    val component: BoostFeatureComponent
        get() = PaywallFeature.getFeature()
}
