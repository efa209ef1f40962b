package billing.store

import app.store.c_2

/**
 * Applies the two actions dispatched by BillingExecutor; every other state field is kept
 * unchanged.
 */
object PurchaseReducer : c_2<PremiumStatusStore.State, PremiumStatusStore.Action> {
    override fun PremiumStatusStore.State.a(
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
