/*
 * Serializable description of a subscription offer; priceInfo and offerId default to null, so
 * decoding accepts input without them.
 */
package kd0

import app.billing4.SubscriptionPriceInfo
import kotlinx.serialization.Serializable
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff

@Serializable
data class ExperimentSubscription(
    val id: String,
    val tariff: Tariff,
    val period: Period,
    val productId: String,
    val product: String,
    val inAppType: String,
    val priceInfo: SubscriptionPriceInfo? = null,
    val offerId: String? = null
)
