/*
 * Handles SubscribeToPriceInfo by collecting the billing manager's subscription list for the
 * experiment IDs in the executor's scope. On each emitted list it reads the current state, narrows
 * the list to LTO, trial or default offers, finds the subscription matching the selected tariff
 * and period, and emits PriceLoaded with its full price for the reducer to store.
 */
package paywall.store

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import mvi.BaseExecutor
import kd0.VelvoNixFilter.filterByOffer
import kd0.VelvoNixFilter.filterByTrialOffer
import kd0.VelvoNixFilter.filterDefault
import kd0.VelvoNixFilter.findSubscription
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VelvoNixExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    private val billingManager: BillingManager,
    private val billingIdsProvider: BillingIdsProvider,
) : BaseExecutor<PaywallContract.PaywallMessageBase, PaywallContract.PaywallAction, PaywallContract.State, PaywallContract.PaywallEvent, Any>(
    coroutinesDispatchersProvider.fallbackState
) {

    override fun executeAction(action: PaywallContract.PaywallAction) {
        when (action) {
            PaywallContract.PaywallAction.SubscribeToPriceInfo -> subscribeToExternalEvents()
        }
    }

    private fun subscribeToExternalEvents() {
        billingManager
            .getSubscriptionsByExperiment(billingIdsProvider.getExperimentSubscriptions())
            .onEach { list ->

            val state = this.state
            // offerId is used only when the LTO entrypoint is shown; otherwise it is ignored.
            val ltoExpOfferId = state.ltoParamsModel.offerId
            val trialOfferId = state.trialOfferId
            // LTO offer takes precedence over the trial offer, otherwise the default set is used
            val currentVelvoNix = when {
                state.ltoParamsModel.isNeedShowLTOEntrypoint ->
                    filterByOffer(list, ltoExpOfferId)

                trialOfferId != null ->
                    filterByTrialOffer(list, trialOfferId)

                else ->
                    filterDefault(list)
            }

            val period = state.selectedPeriod
            val subscription = findSubscription(currentVelvoNix, state.selectedTariff, period)

            // With no matching subscription no event is sent, so the stored price stays as it was.
            subscription?.apply {
                // If priceInfo is null, PriceLoaded(null) is emitted and the stored price becomes
                // null.
                emit(PaywallContract.PaywallEvent.PriceLoaded(this.priceInfo?.fullPrice))
            }
        }.launchIn(scope)
    }
}
