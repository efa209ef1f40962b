/*
 * Lists every value a BillingComponent.Creator receives when it builds a component, on top of
 * whatever DependencyBase supplies. All members are read-only properties, and observeAvailability
 * is the only one exposed as a Flow, carrying Boolean values over time rather than a single
 * snapshot.
 */
package app.billing3

import ads.state.AdStateProvider
import analytics.AnalyticsLogger
import android.content.Context
import app.billing.BillingCore
import app.billing.BillingIdsProvider
import app.billing4.SubscriptionsCallback
import app.store.StoreFactory
import billing2.Availability
import billing2.ContentSink
import app.consent.DependencyBase
import kotlinx.coroutines.flow.Flow
import mobi.garlavel.billing.data.BillingApi

interface BillingDependencies : DependencyBase {

    val billingApi: BillingApi

    val config: BillingIdsProvider

    val analytics: SubscriptionsCallback

    val context: Context

    val coroutinesDispatchersProvider: AdStateProvider

    val purchaseManager: AnalyticsLogger

    val paymentRouter: Availability

    val paymentFlow: ContentSink

    val preferences: BillingCore

    val storeFactory: StoreFactory

    val observeAvailability: Flow<Boolean>
}
