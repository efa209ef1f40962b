/*
 * PriceLoaded copies the state with only selectedPlanIdPrice replaced, so every other field is
 * kept.
 */
package paywall.store

import app.store.Reducer

object PaywallStateReducer : Reducer<PaywallContract.State, PaywallContract.PaywallEvent> {
    override fun PaywallContract.State.reduce(
        msg: PaywallContract.PaywallEvent,
    ): PaywallContract.State =
        when (msg) {
            is PaywallContract.PaywallEvent.PriceLoaded ->
                copy(
                    selectedPlanIdPrice = msg.price
                )
        }
}
