/*
 * Serializable record of one in-app product in an experiment; only productId, inAppType and count
 * are required, and price and duration default to null.
 */
package billing.experiment

import billing2.PriceInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("mobi.garlavel.billing.onetimepurchase.model.ExperimentInApp")
data class ExperimentInApp(
    val productId: String,
    val inAppType: String,
    val priceInfo: PriceInfo? = null,
    val count: Int,
    val duration: String? = null
)
