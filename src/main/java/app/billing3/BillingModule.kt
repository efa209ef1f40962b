/*
 * Groups factory functions for billing objects. createBilling wraps a BillingApi in a
 * GooglePurchaseApi and returns it as a PurchaseVerifier, and createStore asks a
 * PremiumStatusStoreFactory for a PremiumStatusStore.
 */
package app.billing3

import android.content.Context
import app.billing2.GooglePurchaseApi
import billing.purchase.PurchaseVerifier
import billing.store.PremiumStatusStore
import billing.store.PremiumStatusStoreFactory
import mobi.garlavel.billing.data.BillingApi

abstract class BillingModule {

    companion object {

        fun createBilling(
            context: Context,
            billingApi: BillingApi
        ): PurchaseVerifier {
            // The lambda reads the context's package name whenever GooglePurchaseApi invokes it,
            // not at this point.
            return GooglePurchaseApi(billingApi) { getPackageName(context) }
        }

        private fun getPackageName(context: Context): String {
            return context.packageName
        }

        fun createStore(factory: PremiumStatusStoreFactory): PremiumStatusStore {
            return factory.createStore()
        }
    }
}
