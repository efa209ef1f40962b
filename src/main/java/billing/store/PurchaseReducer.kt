/*
 * Folds each action into a copy of the state that changes only the selected purchase item or the
 * session flag, keeping all other fields.
 */
package billing.store

import app.store.Reducer

object PurchaseReducer : Reducer<PremiumStatusStore.State, PremiumStatusStore.Action> {
    override fun PremiumStatusStore.State.reduce(
        msg: PremiumStatusStore.Action
    ): PremiumStatusStore.State = when (msg) {
        is PremiumStatusStore.Action.SelectedPurchaseItemChanged -> {
            copy(selectedPurchaseItem = msg.selectedPurchaseItem)
        }

        is PremiumStatusStore.Action.UserSessionValidChanged -> {
            copy(isUserSessionValid = msg.isValid)
        }
    }
}
