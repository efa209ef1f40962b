/*
 * Receives a loaded subscription list and exposes an optional error message.
 */
package app.billing4

import app.billing2.SubscriptionDetails

interface SubscriptionsCallback {
    fun onSubscriptionsLoaded(subscriptions: List<SubscriptionDetails>)
    val errorMessage: String?
}
