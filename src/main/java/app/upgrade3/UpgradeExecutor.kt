/*
 * Turns store intents and external flows into reducer messages and one-off labels for the upgrade
 * screen. The SubscribeToExternalEvents action starts three collections in scope: subscription
 * lists filtered by the current trial offer, premium parameters mapped to the active plan, and
 * purchase-flow status mapped to progress and transaction labels. A status whose state is 0 starts
 * updateAccount, which watches the account updater flow and publishes PurchaseSuccess on true. The
 * executor reads state (trialOfferId, inProgress) while handling these events.
 */
package app.upgrade3

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import mvi.BaseExecutor
import kd0.VelvoNixFilter
import co.telralio.subscription.common.UserPremiumParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class UpgradeExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    private val billingManager: BillingManager,
    private val billingIdsProvider: BillingIdsProvider,
    private val userPremiumParamsFlow: Flow<UserPremiumParams>,
    private val accountUpdaterFlow: Flow<Boolean>
) : BaseExecutor<UpgradeStore.Intent2, UpgradeStore.Action, UpgradeStore.State, UpgradeStore.Msg, UpgradeStore.Label>(
    coroutinesDispatchersProvider.fallbackState
) {

    override fun executeAction(action: UpgradeStore.Action) {
        when (action) {
            is UpgradeStore.Action.SubscribeToExternalEvents -> subscribeToExternalEvents()
        }
    }

    override fun handleIntent(intent: UpgradeStore.Intent2) {
        when (intent) {
            is UpgradeStore.Intent2.SelectTariffPeriod -> {
                emit(UpgradeStore.Msg.SelectedPeriodChanged(intent.period))
                emit(UpgradeStore.Msg.SelectedTariffChanged(intent.tariff))
            }
        }
    }

    private fun subscribeToExternalEvents() {
        billingManager.getSubscriptionsByExperiment(billingIdsProvider.getExperimentSubscriptions())
            .distinctUntilChanged()
            .onEach {
                // The offer is read from state on each new list, so the filter follows the offer
                // current at that moment. If there is no offer, or filterByOffer returns null,
                // filterDefault is used.
                val trialOfferId = state.trialOfferId
                val items = trialOfferId?.let { id -> VelvoNixFilter.filterByOffer(it, id) }
                    ?: VelvoNixFilter.filterDefault(it)
                emit(UpgradeStore.Msg.SubscriptionsLoaded(items))
            }
            .launchIn(scope)

        userPremiumParamsFlow
            .distinctUntilChanged()
            .onEach {
                emit(
                    UpgradeStore.Msg.ActivePlanChanged(
                        activeTariff = it.tariff,
                        activePeriod = it.period,
                        premiumExpiringDate = it.premiumExpiringDate,
                        premiumRenewDate = it.premiumRenewDate
                    )
                )
            }.launchIn(scope)

        // distinctUntilChanged drops consecutive equal statuses, so a repeated status does not
        // publish its labels twice.
        billingManager.getPurchaseFlowStatusFlow()
            .distinctUntilChanged()
            .onEach { status ->
                if (status?.state == 4 || status?.state == 6) {
                    emit(UpgradeStore.Msg.Progress(true))
                } else {
                    // inProgress is checked before Progress(false) is emitted. For example, state
                    // 1 while in progress publishes TransactionFailed and then clears progress,
                    // but state 1 while idle only clears progress.
                    if (state.inProgress && (status?.state == 1 || status?.state == 8)) {
                        // codes 1 and 8 while a purchase is in progress are reported as a failed transaction
                        publish(UpgradeStore.Label.TransactionFailed)
                    }
                    emit(UpgradeStore.Msg.Progress(false))
                }

                // State 0 has already emitted Progress(false) above, so progress is cleared before
                // the account update and the TransactionCompleted label.
                if (status?.state == 0) {
                    updateAccount()
                    publish(UpgradeStore.Label.TransactionCompleted)
                }
            }
            .launchIn(scope)
    }

    /**
     * Holds the collection started by the latest updateAccount call and stays null until the first
     * status with state 0 arrives.
     */
    private var accountUpdateJob: Job? = null

    private fun updateAccount() {
        // Each call replaces the previous collection in scope.
        accountUpdateJob?.cancel()
        accountUpdateJob = accountUpdaterFlow
            .distinctUntilChanged()
            .onEach {
                // False values publish nothing, and because of distinctUntilChanged a repeated
                // true publishes only once per collection.
                if (it) {
                    publish(UpgradeStore.Label.PurchaseSuccess)
                }
            }
            .launchIn(scope)
    }

}
