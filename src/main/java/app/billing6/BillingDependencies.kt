/*
 * Declares what billing setup must be given: an Android context, an AdStateProvider, a store
 * factory, and subscription and product ID lists.
 */
package app.billing6

import ads.state.AdStateProvider
import android.content.Context
import app.consent.DependencyBase
import app.store.StoreFactory

internal interface BillingDependencies : DependencyBase {

    val context: Context

    val coroutinesDispatchersProvider: AdStateProvider

    val storeFactory: StoreFactory

    val subscriptionIds: List<String>

    val productIds: List<String>
}
