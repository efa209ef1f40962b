package paywall.store

import ads.state.AdStateProvider
import app.billing.BillingIdsProvider
import app.billing.BillingManager
import mvi.BaseExecutor
import velvonix.filterByOfferId
import velvonix.filterByTrialOfferId
import velvonix.filterDefault
import velvonix.findSubscription
import flows.launchInScope
import flows.toFlow
import flows.transformFlow

class VelvoNixExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
    private val billingManager: BillingManager,
    private val billingIdsProvider: BillingIdsProvider,
) : BaseExecutor<PaywallContract.PaywallMessageBase, PaywallContract.PaywallAction, PaywallContract.State, PaywallContract.PaywallEvent, Any>(
    coroutinesDispatchersProvider.getFallbackState()
) {

    override fun dispatch(action: PaywallContract.PaywallAction) {
        when (action) {
            // Each SubscribeToPriceInfo launches another collector; nothing here cancels an
            // earlier one.
            PaywallContract.PaywallAction.SubscribeToPriceInfo -> subscribeToExternalEvents()
        }
    }

    /**
     * Runs for every emitted subscription list and reads state afresh, so offer, period and tariff
     * changes are picked up.
     */
    private fun subscribeToExternalEvents() {
        transformFlow(
            billingManager
                .getSubscriptionsByExperiment(billingIdsProvider.experimentSubscriptions).toFlow()
        ) { list ->

            val state = getState()
            val ltoExpOfferId = state.ltoParamsModel.offerId
            val trialOfferId = state.trialOfferId
            // LTO offer takes precedence over the trial offer, otherwise the default set is used
            val currentVelvoNix = when {
                state.ltoParamsModel.isNeedShowLTOEntrypoint ->
                    filterByOfferId(list, ltoExpOfferId)

                // The trial offer applies only when the LTO entry point is hidden.
                trialOfferId != null ->
                    filterByTrialOfferId(list, trialOfferId)

                else ->
                    filterDefault(list)
            }

            val period = getState().selectedPeriod
            val subscription = findSubscription(currentVelvoNix, getState().selectedTariff, period)

            // With no matching subscription no event is posted, and the earlier price stays in
            // state.
            subscription?.apply {
                // fullPrice may be null, and then the reducer clears the stored price.
                postMessage(PaywallContract.PaywallEvent.PriceLoaded(this.priceInfo?.fullPrice))
            }
        }.launchInScope(coroutineScope)
    }
}
