/*
 * Declares the contract of a store that accepts one intent, keeps whether the user session is
 * valid and the selected purchase item, and publishes Unit labels, with one bootstrap event and
 * two state-changing actions.
 */
package billing.store

import app.store.StoreHandle

interface PremiumStatusStore : StoreHandle<PremiumStatusStore.Intent, PremiumStatusStore.State, Unit> {
    data class State(val isUserSessionValid: Boolean, val selectedPurchaseItem: String?)

    sealed class Intent {
        data object UpdateBackendStatusIfUserHasPremiumWithoutEntitlements : Intent()
    }

    sealed class Event {
        data object SubscribeToExternalEvents : Event()
    }

    sealed class Action {
        data class UserSessionValidChanged(val isValid: Boolean) : Action()
        data class SelectedPurchaseItemChanged(val selectedPurchaseItem: String?) : Action()
    }

}
