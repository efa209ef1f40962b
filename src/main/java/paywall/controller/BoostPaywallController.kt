/*
 * Drives a boost paywall screen by binding a store's state stream to the view through a mapper.
 * The view's boost selections go to the store, and its continue taps go to billing. It also reacts
 * to the store's purchase success and failure labels. Analytics are logged when the paywall is
 * viewed, when continue is tapped and when a purchase succeeds, each time reading the store's
 * current state. Billing starts at once if the consent checker reports acceptance; otherwise a
 * consent dialog is requested and billing starts after a positive result.
 */
package paywall.controller

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.lifecycle3.ObserverRegistry
import app.toast.ToastMessage
import app.util2.launchIn
import app.util2.throttleFirst
import billing.experiment.ExperimentInApp
import boost.BoostPaywallStore
import boost.analytics.BoostPaywallTracker.trackBoostPaywallSuccess
import boost.analytics.BoostPaywallTracker.trackBoostPaywallTapped
import boost.analytics.BoostPaywallTracker.trackBoostPaywallViewed
import boost.paywall2.PaywallStateMapper
import boost.paywall3.PaywallContract
import paywallui.PaywallViewModel
import binding.BindScope
import binding.BinderLifecycleMode
import binding.bind
import binding.labels
import binding.events
import binding.states
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import privacy2.PrivacyConsentChecker

class BoostPaywallController(
    private val coroutinesDispatchersProvider: AdStateProvider,
    private val stateToViewModelTransformer: PaywallStateMapper,
    private val paywallStore: BoostPaywallStore,
    private val authManager: PrivacyConsentChecker,
    private val analyticsTracker: AnalyticsLogger,
    private val activity: AppCompatActivity,
    private val billingManager: BillingManager
) : PaywallController {
    /**
     * Starts null; the success and failure handlers call it through safe calls, so until it is set
     * those effects reach no UI.
     */
    override var presenter: PaywallViewModel? = null
    override fun onViewCreated(paywallView: PaywallContract, lifecycleRegistry: ObserverRegistry) {
        // Bindings use CREATE_DESTROY mode on the given registry, so they follow that registry's
        // lifecycle rather than this controller's.
        bind(lifecycleRegistry, BinderLifecycleMode.CREATE_DESTROY, coroutinesDispatchersProvider.fallbackState) {
            bindViewModel(paywallView, this)
        }

        // Logged once per onViewCreated call, from the store state at that moment, not from later
        // state updates.
        analyticsTracker.trackBoostPaywallViewed(
            contentId = paywallStore.state.contentId,
            feedName = paywallStore.state.feedName,
            screenName = paywallStore.state.screenName,
            boostAmount = paywallStore.state.currentBoostAmount,
        )
    }

    private fun bindViewModel(paywallView: PaywallContract, scope: BindScope) {
        with(scope) {
            // Each emitted store state is mapped to a view model and pushed to the view, which is
            // the only path from the store to the view.
            paywallStore.states.map { state ->
                stateToViewModelTransformer(state)
            } bindToView paywallView
        }

        // throttleFirst keeps the first selection event in a burst, so quick repeated taps don't
        // flood the store with SelectBoost intents.
        scope.bindToConsumer(
            paywallView.events.filterIsInstance<PaywallContract.PaywallAction.SelectedBoostChanged>().throttleFirst()
        ) { selectedBoost ->
            paywallStore.accept(BoostPaywallStore.Intent.SelectBoost(selectedBoost.selectedBoost))
        }

        scope.bindToConsumer(
            paywallView.events.filterIsInstance<PaywallContract.PaywallAction.OnContinueClicked>().throttleFirst()
        ) {
            // Continue taps are throttled the same way, which limits duplicate purchase launches
            // from double taps.
            trackAndPurchase()
        }

        scope.bindToConsumer(
            paywallStore.labels.filterIsInstance<BoostPaywallStore.Effect.PurchaseSuccess>()
        ) {
            // The selected product is read when the success label arrives; if none is found, price
            // is logged as 0 and currency as null.
            val iap = paywallStore.state.findSelectedBoostInApp()
            
            analyticsTracker.trackBoostPaywallSuccess(
                contentId = paywallStore.state.contentId,
                feedName = paywallStore.state.feedName,
                screenName = paywallStore.state.screenName,
                boostAmount = paywallStore.state.currentBoostAmount,
                boostPrice = iap?.priceInfo?.priceAmount ?: 0L,
                boostType = paywallStore.state.selectedBoostPostInAppId,
                boostCurrencyCode = paywallStore.state.findSelectedBoostInApp()?.priceInfo?.currencyCode
            )

            // The boost starts only when consent is accepted and the state holds a contentUrl;
            // otherwise the success is only logged.
            if (authManager.isAccepted()) {
                paywallStore.state.contentUrl?.let { url ->
                    presenter?.startBoost(
                        contentId = paywallStore.state.contentId,
                        contentUrl = url,
                        feedName = paywallStore.state.feedName,
                        source = paywallStore.state.screenName
                    )
                }
            }
        }

        scope.bindToConsumer(
            paywallStore.labels
                .filterIsInstance<BoostPaywallStore.Effect.TransactionFailed>()
        ) {
            // A failed transaction only shows a toast; no intent is sent back to the store here.
            presenter?.showToast(ToastMessage.BoostRestError)
        }
    }

    private fun trackAndPurchase() {
        // Used only for the tapped event's price, which falls back to 0 when no product is
        // selected.
        val iap = paywallStore.state.findSelectedBoostInApp()
        
        analyticsTracker.trackBoostPaywallTapped(
            contentId = paywallStore.state.contentId,
            feedName = paywallStore.state.feedName,
            screenName = paywallStore.state.screenName,
            boostAmount = paywallStore.state.currentBoostAmount,
            boostPrice = iap?.priceInfo?.priceAmount ?: 0L,
            boostType = paywallStore.state.selectedBoostPostInAppId,
        )

        // With consent accepted, billing launches only if a selected product exists, and the
        // return skips the consent request either way.
        if (authManager.isAccepted()) {
            paywallStore.state.findSelectedBoostInApp()?.let {
                launchBilling(it, paywallStore.state.contentId)
            }
            return
        }

        // Not authorized yet: start the purchase once the auth flow reports a positive result
        authResultFlow().launchIn(CoroutineScope(coroutinesDispatchersProvider.fallbackState), {
            // A false result leaves the purchase unstarted; a true one launches billing for the
            // product selected at that moment, not at tap time.
            if (it) {
                paywallStore.state.findSelectedBoostInApp()?.let {
                    launchBilling(it, paywallStore.state.contentId)
                }
            }
        })
    }

    // Keeps only results of the "paywall" request and emits their flag
    private fun authResultFlow(): Flow<Boolean> {
        return authManager.requestConsentDialog("paywall", activity).filter { it.second == "paywall" }.map { it.first }
    }

    private fun launchBilling(iapProduct: ExperimentInApp, postId: String) {
        // Both call paths pass the store's contentId as postId.
        billingManager.launchInAppPurchase(activity, iapProduct, postId)
    }
}
