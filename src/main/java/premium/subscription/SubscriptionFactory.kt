/*
 * Builds ExperimentSubscription values and always passes "subscription" as the final argument.
 */
package premium.subscription

import kd0.ExperimentSubscription
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

object SubscriptionFactory {
    /**
     * productId defaults to "premium" and comes before the required product, so a caller that
     * skips productId must pass product by name, as buildSubscriptions does.
     */
    fun createSubscription(
            id: String,
            tariff: Tariff,
            period: Period,
            productId: String = "premium",
            product: String
    ): ExperimentSubscription {
        return ExperimentSubscription(id, tariff, period, productId, product, "subscription")
    }
}
