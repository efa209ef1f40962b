package bidding

import android.content.Context
import co.`milavia`.bricks.ads.brarero.price.PriceList

/**
 * What an Amazon APS bidding adapter needs for one slot: the app key and slot it asks for, the
 * price list that turns the winning slot name into a price, and how long a bid stays valid.
 */
class AmazonBidParams(
    val context: Context,
    val appKey: String,
    val slotId: String,
    val priceList: PriceList?,
    val bidLifeTimeMillis: Long,
    val isTestAdModeEnabled: Boolean,
    val isLoggingEnabled: Boolean,
    val isMaxMediationEnabled: Boolean = false,
)

/** The player size an Amazon video (VAST) bid is requested for. */
class AmazonVastSettings(
    val width: Int,
    val height: Int,
)
