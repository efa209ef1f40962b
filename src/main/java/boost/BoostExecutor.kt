package boost

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import boost.BoostPaywallStore.Effect
import boost.BoostPaywallStore.Intent
import boost.BoostPaywallStore.Result
import boost.BoostPaywallStore.StartupAction
import boost.BoostPaywallStore.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import mvi.BaseExecutor

/**
 * The boost paywall's executor: loads the experiment's boost packs, keeps the tapped one selected
 * and turns the billing purchase flow into progress and the store's purchase effects, as the
 * premium paywall's executor does for subscriptions.
 */
class BoostExecutor(
    coroutinesDispatchers: AdStateProvider,
    private val billingManager: BillingManager,
    private val billingIdsProvider: BillingIdsProvider,
    private val accountUpdaterFlow: Flow<Boolean>,
) : BaseExecutor<Intent, StartupAction, State, Result, Effect>(coroutinesDispatchers.fallbackState) {

    override fun executeAction(action: StartupAction) {
        when (action) {
            StartupAction.SubscribeToExternalEvents -> subscribeToExternalEvents()
        }
    }

    override fun handleIntent(intent: Intent) {
        when (intent) {
            is Intent.SelectBoost -> emit(Result.SelectedBoostInAppChanged(intent.selectedBoost))
        }
    }

    private fun subscribeToExternalEvents() {
        billingManager.resetPurchaseStatus()
        billingManager
            .getInAppsByExperiment(billingIdsProvider.getExperimentInApps())
            .distinctUntilChanged()
            .onEach { emit(Result.BoostPostInAppsLoaded(it)) }
            .launchIn(scope)

        // Same status codes as the subscription paywall: 4 and 6 run, 1 and 8 fail a running
        // purchase, 0 completes it; the boost counts once the account has been updated.
        billingManager.getPurchaseFlowStatusFlow()
            .distinctUntilChanged()
            .onEach { status ->
                if (status?.state == 4 || status?.state == 6) {
                    emit(Result.Progress(inProgress = true))
                } else {
                    if (state.inProgress && (status?.state == 1 || status?.state == 8)) {
                        publish(Effect.TransactionFailed)
                    }
                    emit(Result.Progress(inProgress = false))
                }
                if (status?.state == 0) {
                    accountUpdaterFlow
                        .take(1)
                        .onEach { publish(Effect.PurchaseSuccess) }
                        .launchIn(scope)
                }
            }
            .launchIn(scope)
    }
}
