/*
 * Folds each billing Event into a new State by copying the current one with exactly one field
 * replaced.
 */
package app.billing.google

import app.billing.google.BillingFeature.Event
import app.billing.google.BillingFeature.State
import app.store.Reducer

object PurchaseStateReducer : Reducer<State, Event> {
    /**
     * The when covers every subclass of the sealed Event, so a new Event fails to compile until it
     * is handled here; a null flow status is stored unchanged.
     */
    override fun State.reduce(msg: Event): State =
        when (msg) {
            is Event.GoogleBillingConnectionStatusChanged -> copy(
                connectionStatus = msg.status
            )
            is Event.ProductDetailsLoaded -> copy(
                productDetails = msg.productDetails
            )
            is Event.PurchaseFlowStatusChanged -> copy(
                purchaseFlowStatus = msg.status
            )
            is Event.ActivePurchasesChanged -> copy(
                activePurchases = msg.purchases
            )
        }

}
