/*
 * Defines the contract of the billing store. The UI sends UiActions, billing updates arrive as
 * Events that a reducer folds into State, and Command holds the single request to start the
 * connection. State keeps the purchase-flow status, connection state, loaded product details and
 * active purchases.
 */
package app.billing.google

import android.app.Activity
import app.store.StoreHandle
import billing.ConnectionState
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import mobi.garlavel.billing.PurchaseFlowStatus

interface BillingFeature : StoreHandle<BillingFeature.UiAction, BillingFeature.State, Unit> {

    sealed class UiAction {
        data class UpdatePurchaseStatus(val status: PurchaseFlowStatus?) : UiAction()
        /**
         * Carries everything needed to launch a purchase from the given activity;
         * selectedPurchaseItem and offerId may be null.
         */
        data class BuyProduct(
            val isInApp: Boolean,
            val isSubscription: Boolean,
            val activity: Activity,
            val productId: String,
            val selectedPurchaseItem: String?,
            val offerId: String?
        ) : UiAction()
    }

    sealed class Event {
        data class GoogleBillingConnectionStatusChanged(
            val status: ConnectionState
        ) : Event()

        data class ProductDetailsLoaded(val productDetails: List<ProductDetails>) : Event()
        data class PurchaseFlowStatusChanged(val status: PurchaseFlowStatus?) : Event()
        data class ActivePurchasesChanged(val purchases: List<Purchase>) : Event()
    }

    sealed class Command {
        data object StartConnection : Command()
    }

    data class State(
        val purchaseFlowStatus: PurchaseFlowStatus?,
        val connectionStatus: ConnectionState,
        val productDetails: List<ProductDetails>,
        val activePurchases: List<Purchase>,
    ) {
        /**
         * True only when the flow status is non-null and its state is 4 or 6; a null status gives
         * false.
         */
        val isPurchaseFinished
            get() = purchaseFlowStatus?.state == 4 ||
                    purchaseFlowStatus?.state == 6
    }
}
