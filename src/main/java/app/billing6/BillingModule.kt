/*
 * Supplies billing objects through companion functions. One returns a lambda that builds a fresh
 * BillingClient.Builder from the given context on each call, and the other gets a store from a
 * BillingStoreProvider.
 */
package app.billing6

import android.content.Context
import app.billing.google.BillingFeature as BillingStore
import app.billing.google.BillingStoreProvider
import com.android.billingclient.api.BillingClient

internal abstract class BillingModule {

    companion object {

        private fun newBillingClientBuilder(
            context: Context
        ): BillingClient.Builder {
            return BillingClient.newBuilder(context)
        }

        fun getBillingClientBuilderProvider(context: Context): () -> BillingClient.Builder {
            // Provides a new instance every time it is called.
            return { newBillingClientBuilder(context) }
        }

        /**
         * Passes straight through to the provider, so whatever createStore returns or throws
         * reaches the caller unchanged.
         */
        fun getStore(
            factory: BillingStoreProvider
        ): BillingStore {
            return factory.createStore()
        }
    }
}
